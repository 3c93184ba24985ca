/*
 * Completion callback that tries to resume the stored continuation for the job's current child
 * entry with the stored value. If no child exists or the resume fails, it dispatches a cancelled
 * result, retries once, and then finishes the continuation directly.
 */
package unnamed;

public final class CancellableContinuationHandler extends CompletionNode {
    public CancellableContinuationHandler(JobCore continuation, CallerInfo caller, ChildEntry job, Object state) {
        this.continuation = continuation;
        this.caller = caller;
        this.job = job;
        this.value = state;
    }

    public final JobCore continuation;
    public final CallerInfo caller;
    public final ChildEntry job;
    public final Object value;

    @Override
    public final boolean hasPendingCallback() {
        return false;
    }

    @Override
    public final void invoke(Throwable cause) {
        ChildEntry child = JobCore.childOf(this.job);
        if (child == null || !this.continuation.tryResume(this.caller, child, this.value)) {
            TaskExecutor dispatcher = this.caller.dispatcher;
            dispatcher.dispatch(new CancelledResult(2), 2);

            child = JobCore.childOf(this.job);
            if (child == null || !this.continuation.tryResume(this.caller, child, this.value)) {
                // Reached when no child exists or both resume attempts fail.
                this.continuation.finish(this.continuation.resultOf(this.caller, this.value));
            }
        }
    }
}
