/*
 * Wraps a Throwable together with a volatile handled flag stored as 1 or 0, and exposes that
 * flag's memory offset so code holding UnsafeAccess.unsafe can read or update it directly.
 */
package unnamed;

public class HandledFailure {
   public final Throwable cause;
   private volatile int _handled$volatile;
   // Memory offset of the handled flag, looked up by field name
   public static final long handledOffset;

   static {
      try {
         // Any reflection or offset lookup failure is rethrown unchanged from the static
         // initializer through sneakyThrow.
         handledOffset = UnsafeAccess.unsafe.objectFieldOffset(HandledFailure.class.getDeclaredField("_handled$volatile"));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public HandledFailure(Throwable cause, boolean handled) {
      this.cause = cause;
      this._handled$volatile = handled ? 1 : 0;
   }

   @Override
   public final String toString() {
      return getClass().getSimpleName() + '[' + this.cause + ']';
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so any Throwable, checked or not, is thrown as is without being
      // declared; the RuntimeException return type only lets callers write throw.
      throw (T) thrown;
   }
}
