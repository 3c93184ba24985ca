/*
 * Cancel handle for an entry placed at a slot index in owner's ring array. Under owner's lock,
 * cancelling clears that slot to w01.A and calls owner.i(). This happens only if the index has not
 * fallen below owner.o() and the slot still holds this handle.
 */
package unnamed;

public final class SlotCancellable implements hc0 {
   public final mi2 owner;
   public final long slotIndex;
   public final Object value;
   public final pr waiter;

   public SlotCancellable(mi2 owner, long slotIndex, Object value, pr waiter) {
      this.owner = owner;
      this.slotIndex = slotIndex;
      this.value = value;
      this.waiter = waiter;
   }

   @Override
   public final void a() {
      mi2 owner = this.owner;
      synchronized(owner) {
         // Indices below owner.o() count as already consumed, so nothing is cleared.
         if (this.slotIndex >= owner.o()) {
            Object[] slots = owner.m;
            long index = this.slotIndex;
            // Only clear the slot if it still holds this entry.
            if (slots[(int)index & slots.length - 1] != this) {
               return;
            }

            w01.L(slots, index, w01.A);
            owner.i();
            return;
         }
      }
   }
}
