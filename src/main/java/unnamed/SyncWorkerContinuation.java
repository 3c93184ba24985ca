/*
 * Continuation for SyncWorker.doSync: invokeSuspend records the outcome, sets the sign bit of
 * label to mark a resumption, and calls doSync again with only this continuation.
 */
package unnamed;

import com.lorlanex.app.sync.SyncWorker;

public final class SyncWorkerContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public final SyncWorker worker;

  public SyncWorkerContinuation(SyncWorker worker, ContinuationImpl completion) {
    super(completion);
    this.worker = worker;
  }

  @Override
  public final Object invokeSuspend(Object outcome) {
    this.result = outcome;
    // flags the call as a resumption of this continuation
    this.label |= Integer.MIN_VALUE;
    return this.worker.doSync(this);
  }
}
