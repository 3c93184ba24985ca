/*
 * Contract for handing on a scroll amount with size and result arrays; the weight defaults to
 * zero.
 */
package unnamed;

public interface NestedScrollConsumer {
   void dispatchScroll(ia0 source, int available, int[] sizes, int[] result);

   default float getDefaultWeight() {
	   return 0.0F;  
	}
}
