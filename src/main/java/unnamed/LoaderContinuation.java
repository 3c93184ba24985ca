/*
 * Continuation for ResourceLoader.load that carries a context, an int array and two ints besides
 * the result and label. invokeSuspend records the outcome, sets the sign bit of label, and calls
 * load again with three nulls and itself.
 */
package unnamed;

import android.content.Context;

public final class LoaderContinuation extends ContinuationImpl {
  public Context context;
  public int[] values;
  public int index;
  public int count;
  public Object result;
  public int label;
  public final ResourceLoader loader;

  public LoaderContinuation(ResourceLoader loader, ContinuationImpl completion) {
    super(completion);
    this.loader = loader;
  }

  @Override
  public final Object invokeSuspend(Object outcome) {
    this.result = outcome;
    // flags the call as a resumption of this continuation
    this.label |= Integer.MIN_VALUE;
    return this.loader.load(null, null, null, this);
  }
}
