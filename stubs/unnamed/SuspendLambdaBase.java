// Stands for a library name: Kotlin's SuspendLambda, whose create takes the completion first in the first commit's code.
// Kotlin code can't extend SuspendLambda (it is internal), so BaseSuspendLambda, the name the code uses, builds on this one.
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class SuspendLambdaBase extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public SuspendLambdaBase(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }

    public abstract Continuation create(Continuation completion, Object first);

    @Override
    @SuppressWarnings("unchecked")
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return create(completion, value);
    }
}
