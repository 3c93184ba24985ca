/*
 * Reports the outcome to a set of init callbacks when run: state 1 sets each callback's value to
 * true and stores a success result, and any other state stores qd3.k instead.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class InitCallbackNotifier implements Runnable {
   public final ArrayList callbacks;
   public final byte state;

   public InitCallbackNotifier(List callbacks, int state, Throwable error) {
      this.state = (byte)state;
      u90.l(callbacks, "initCallbacks cannot be null");
      // The list is copied, so later changes to the caller's list do not change which callbacks
      // are notified.
      this.callbacks = new ArrayList(callbacks);
   }

   @Override
   public final void run() {
      ArrayList callbacks = this.callbacks;
      int count = callbacks.size();
      if (this.state != 1) {
         for(int i = 0; i < count; ++i) {
            ((p80)callbacks.get(i)).b.g = qd3.k;
         }

      } else {
         for(int i = 0; i < count; ++i) {
            p80 callback = (p80)callbacks.get(i);
            callback.a.setValue(true);
            callback.b.g = new ow0(true);
         }

      }
   }
}
