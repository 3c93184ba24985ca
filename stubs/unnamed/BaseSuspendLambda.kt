// Stands for a library name: Kotlin's SuspendLambda (see SuspendLambdaBase). Java subclasses override invokeSuspend(Object);
// Kotlin ones can't see that override through Java, and write their body as runSuspended, which invokeSuspend runs.
package unnamed

import kotlin.coroutines.Continuation

abstract class BaseSuspendLambda(arity: Int, completion: Continuation<Any?>?) : SuspendLambdaBase(arity, completion) {
    override fun invokeSuspend(result: Result<Any?>): Any? = runSuspended(result.getOrThrow())

    open fun runSuspended(result: Any?): Any? = throw UnsupportedOperationException("runSuspended")
}
