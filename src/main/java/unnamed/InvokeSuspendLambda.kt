/*
 * Wraps one of two suspend bodies, chosen by type, as a restartable coroutine over an mq2 scope.
 * With type 0 it passes the scope and the captured f02 to vr2.i once and returns that call's
 * result. With type 1 it keeps requesting events from scope.a on f02.Initial and feeds !u90.z of
 * each one to the captured callback. invoke calls p to build a fresh instance bound to the scope
 * and completion, then starts it with r(Unit). state and receiver carry progress across suspension
 * and resume.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class InvokeSuspendLambda(
    @JvmField val captured: Any?,
    g: Continuation<Any?>?,
    @JvmField val type: Byte
) : o72(2, g), Function2<Any?, Any?, Any?> {

    /**
     * False until the body first runs; once true, r treats its argument as a resumed result
     * instead of starting the body over.
     */
    @JvmField
    var state = false

    /**
     * The mq2 scope set by p and read back by r on each step.
     */
    @JvmField
    var receiver: Any? = null

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val type = this.type
        val unit = Unit
        val scope = p1 as mq2
        @Suppress("UNCHECKED_CAST")
        val completion = p2 as Continuation<Any?>
        return when (type.toInt()) {
            // Every call runs on a new instance, so separate invocations never share state or
            // receiver.
            0 -> (p(completion, scope) as InvokeSuspendLambda).r(unit)
            else -> {
                (p(completion, scope) as InvokeSuspendLambda).r(unit)
                // r for type 1 can only return COROUTINE_SUSPENDED or throw, so this matches what
                // it yields.
                COROUTINE_SUSPENDED
            }
        }
    }

    override fun p(eh1: Continuation<Any?>, p1: Any?): Continuation<Any?> {
        return when (type.toInt()) {
            0 -> {
                val it = InvokeSuspendLambda(captured as f02, eh1, 0)
                it.receiver = p1
                it
            }
            else -> {
                val it = InvokeSuspendLambda(captured as Function1<*, *>, eh1, 1)
                it.receiver = p1
                it
            }
        }
    }

    override fun r(p1: Any?): Any? {
        val type = this.type
        val captured = this.captured
        var outcome = p1
        when (type.toInt()) {
            0 -> {
                val started = this.state
                if (started) {
                    if (started) {
                        ResultUtils.throwOnFailure(outcome)
                    } else {
                        error("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(outcome)
                    val scope = this.receiver as mq2
                    val pass = captured as f02
                    // state is set before vr2.i, so a later resume only rethrows a failure and
                    // returns the delivered result instead of calling vr2.i again.
                    this.state = true
                    outcome = vr2.i(scope, pass, this)
                    if (outcome === COROUTINE_SUSPENDED) {
                        outcome = COROUTINE_SUSPENDED
                    }
                }
                return outcome
            }
            else -> {
                val started = this.state
                val scope: mq2
                if (started) {
                    if (!started) {
                        error("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    scope = this.receiver as mq2
                    ResultUtils.throwOnFailure(outcome)
                } else {
                    ResultUtils.throwOnFailure(outcome)
                    scope = this.receiver as mq2
                    this.receiver = scope
                    this.state = true
                    outcome = scope.a(f02.Initial, this)
                    if (outcome === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                // Reports every pointer event on the initial pass until the scope is cancelled
                do {
                    // outcome is the event that scope.a either returned at once or delivered
                    // through resume; the loop leaves only by suspending or by an exception.
                    val event = outcome as e02
                    @Suppress("UNCHECKED_CAST")
                    (captured as Function1<Boolean, Unit>).invoke(!u90.z(event))
                    // receiver and state are rewritten before each scope.a call, so a resume
                    // continues inside this loop with the same scope.
                    this.receiver = scope
                    this.state = true
                    outcome = scope.a(f02.Initial, this)
                } while (outcome !== COROUTINE_SUSPENDED)
                return COROUTINE_SUSPENDED
            }
        }
    }
}
