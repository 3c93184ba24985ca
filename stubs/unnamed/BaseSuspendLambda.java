// Stands for a library name: Kotlin's SuspendLambda, the base of a suspend lambda, whose create takes the
// completion first in the first commit's code.
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class BaseSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public BaseSuspendLambda(int arity, Continuation<Object> completion) {
        super(arity, completion);
    }

    public abstract Continuation create(Continuation completion, Object first);

    @Override
    @SuppressWarnings("unchecked")
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return create(completion, value);
    }
}
