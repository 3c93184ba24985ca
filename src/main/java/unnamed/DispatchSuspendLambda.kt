/*
 * Suspend function object that calls runPrimary on its owner when mode is 0 and runSecondary for
 * every other mode.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class DispatchSuspendLambda(
    val owner: DispatchTarget,
    val mode: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0.toByte() -> {
                owner.runPrimary()
            }

            else -> {
                owner.runSecondary()
            }
        }
    }
}
