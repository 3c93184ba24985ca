/*
 * Runs one suspendable step that reads a packed offset from offsetState and a packed size from
 * sizeState, then passes them with factor and enabled to ZeroSize.animate on holder. The started
 * flag separates the first run, which starts the animation, from a later resume, which only
 * rethrows any failure in the result and returns Unit.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class AnimatedSizeEffect(
    private val holder: AnimatedValue,
    private val factor: Float,
    private val enabled: Boolean,
    private val offsetState: ValueState,
    private val sizeState: ValueState,
    completion: Continuation<Any?>?
) : BaseSuspendLambda(2, completion), ComposeFunction2 {
    private var started = false

    /**
     * Each call makes a fresh copy bound to the given continuation, so every run begins with
     * started false.
     */
    override fun invoke(receiver: Any?, completion: Any?): Any? {
        val scope = receiver as TaskScope
        @Suppress("UNCHECKED_CAST")
        return (create(completion as Continuation<Any?>, scope) as AnimatedSizeEffect).runSuspended(Unit)
    }

    override fun create(completion: Continuation<Any?>, value: Any?): Continuation<Any?> {
        return AnimatedSizeEffect(holder, factor, enabled, offsetState, sizeState, completion)
    }

    override fun runSuspended(result: Any?): Any? {
        if (started) {
            ResultUtils.throwOnFailure(result)
        } else {
            ResultUtils.throwOnFailure(result)
            // The offset packs x in the high 32 bits and y in the low 32 bits.
            val offset = offsetState.value as PackedOffset
            // Example: packed 0x3F800000_40000000 gives x 1.0f from the high word and y 2.0f from
            // the low word.
            val xBits = (offset.packed shr 32).toInt()
            val x = java.lang.Float.intBitsToFloat(xBits)
            val packed = (offsetState.value as PackedOffset).packed
            val yBits = packed and 0xffffffffL
            val y = java.lang.Float.intBitsToFloat(yBits.toInt())
            val size = (sizeState.value as PackedSize).packed
            val spec = MotionSpec(0)
            // Set before animate is called, so that when animate suspends and later resumes this
            // object, the start branch is skipped.
            started = true
            val outcome = ZeroSize.animate(holder, x, y, factor, enabled, size, spec, this)
            if (outcome === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }
}
