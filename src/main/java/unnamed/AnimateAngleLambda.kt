/*
 * Snaps a clock-hand angle to a whole hour or minute step and writes that step into the time held
 * by clock.a. Whether it handles the hour or the minute depends on time.b(). It then moves clock.f
 * to the angle, either at once or through animationSpec. invoke builds a fresh instance and starts
 * it, and r is the resumable state machine whose label c records which suspension it waits on.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class AnimateAngleLambda(
    @JvmField val clock: z5,
    @JvmField val startAngle: Float,
    @JvmField val animated: Boolean,
    @JvmField val animationSpec: ek0,
    g: Continuation<Any?>?
) : gq2(1, g), Function1<Any?, Any?> {

    /**
     * Resume label: 0 before the first run, 1 while waiting on the instant move, 2 while waiting
     * on the animation; any other value at resume raises an error.
     */
    @JvmField
    var c: Byte = 0

    override fun r(o: Any?): Any? {
        val clock = this.clock
        val time = clock.a
        val label = this.c
        if (label.toInt() == 0) {
            ResultUtils.throwOnFailure(o)
            val selection = time.b()
            val angle = this.startAngle
            val d = angle.toDouble()
            // With d = 0 the hour branch computes (0 + 1.8326) / 0.5236 = 3.5, truncates it to 3
            // and stores 3 × 0.5236 ≈ 1.5708 in clock.d; toInt truncates toward zero and % keeps
            // the sign, so a negative sum gives a zero or negative index.
            if (selection == 0) {
                // Hour hand
                val hourAngle = ((d + 1.8325957218792777) / 0.5235987901687622).toInt() % 12 % 12 * 0.5235988f
                clock.d = hourAngle
                // The hour written to time is recomputed from the snapped angle, and 12 is added
                // when zx2.q(clock) holds.
                time.a(
                    ((hourAngle + 1.8325957218792777) / 0.5235987901687622).toInt() % 12 % 12 +
                        (if (zx2.q(clock)) 12 else 0)
                )
            } else {
                // Minute hand
                val minuteAngle = ((d + 1.6231562058117728) / 0.10471975803375244).toInt() % 60 * 0.10471976f
                clock.e = minuteAngle
                time.e(((minuteAngle + 1.6231562058117728) / 0.10471975803375244).toInt() % 60)
            }
            val animated = this.animated
            if (animated) {
                // The target adds 1.5707964 to the raw angle and wraps a negative sum by one
                // 6.2831855 turn, e.g. -2.0 gives -0.4292 and then 5.8540.
                val offset = angle + 1.5707964f
                val end = clock.e(if (offset < 0.0f) offset + 6.2831855f else offset)
                val anim = clock.f
                // The label is set before the call, so a resume after suspension reaches the label
                // 2 branch and returns the animation's result.
                this.c = 2
                val outcome = qc.a(anim, end, animationSpec, this, 12)
                if (outcome !== COROUTINE_SUSPENDED) {
                    return outcome
                }
                return COROUTINE_SUSPENDED
            }
            val anim = clock.f
            val offset = angle + 1.5707964f
            val target = if (offset < 0.0f) offset + 6.2831855f else offset
            // Label 1 resumes into the branch that only rethrows a failure and returns Unit.
            this.c = 1
            if (anim.e(this, target) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        } else {
            if (label.toInt() != 1) {
                if (label.toInt() == 2) {
                    ResultUtils.throwOnFailure(o)
                    return o
                }
                error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultUtils.throwOnFailure(o)
        }
        return Unit
    }

    override fun invoke(p1: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val g = p1 as Continuation<Any?>
        val animated = this.animated
        val spec = this.animationSpec

        // Each invoke runs on a new instance, so every run keeps its own label; the instance
        // starts with Unit as its first result.
        return AnimateAngleLambda(
            clock = this.clock,
            startAngle = this.startAngle,
            animated = animated,
            animationSpec = spec,
            g = g
        ).r(Unit)
    }
}
