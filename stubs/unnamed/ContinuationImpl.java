// Stands for a library name: Kotlin's ContinuationImpl, the base of a suspend function's state.
package unnamed;

import kotlin.coroutines.Continuation;

public class ContinuationImpl extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ContinuationImpl(Continuation<Object> completion) {
        super(completion);
    }

    public ContinuationImpl(Continuation<Object> completion, kotlin.coroutines.CoroutineContext context) {
        super(completion, context);
    }

    /** A continuation that only passes its completion and context through resumes with the result as it is. */
    @Override
    protected Object invokeSuspend(Object result) {
        return result;
    }
}
