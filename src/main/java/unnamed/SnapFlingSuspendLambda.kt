/*
 * Runs a snapping fling on a list. First it animates a decay from the initial velocity. It then
 * measures the visible non-pinned items to find the nearest item-center offsets on each side of
 * the viewport center. Finally it picks one of them from the velocity left over and animates a
 * snap to it. onRemainingOffsetUpdate receives the distance still to travel after each step of
 * both animations.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class SnapFlingSuspendLambda(
    val behavior: SnapFlingController,
    val initialVelocity: Float,
    val onRemainingOffsetUpdate: (Float) -> Unit,
    val flingScope: FlingScope,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        decayTarget(behavior.decaySpec, initialVelocity)
        // Zero in magnitude and signed like the velocity, so the decay phase starts with no fixed
        // remaining distance.
        var remainingScrollOffset = Math.signum(initialVelocity) * 0.0f
        onRemainingOffsetUpdate(remainingScrollOffset)
        val animationState = behavior.animateDecay(
            flingScope,
            remainingScrollOffset,
            initialVelocity,
        ) { delta ->
            remainingScrollOffset -= delta
            onRemainingOffsetUpdate(remainingScrollOffset)
        }

        // The velocity left after the decay decides the snap direction below.
        val floatValue = (animationState.velocity() as Number).toFloat()
        val listState = (behavior.layoutInfo.provider as ListSnapProvider).listState
        val visibleItems = listState.layoutInfo().visibleItems

        var bestDifference = Float.POSITIVE_INFINITY
        var bestMultiplier = Float.NEGATIVE_INFINITY
        for (index in visibleItems.indices) {
            val item = visibleItems[index]
            if (item == null || !item.isPinned) {
                val layoutInfo = listState.layoutInfo()
                // The viewport size is packed into a long: the low 32 bits are used for vertical
                // lists and the high 32 bits otherwise.
                val viewportSize = (
                    if (layoutInfo.orientation == ListOrientation.Vertical) {
                        layoutInfo.viewportSize() and 0xFFFFFFFFL
                    } else {
                        layoutInfo.viewportSize() shr 32
                    }
                    ).toInt()
                val beforePadding = -listState.layoutInfo().startOffset
                val afterPadding = listState.layoutInfo().afterContentPadding
                val itemSize = item!!.size
                val itemOffset = item.offset
                val spacing = listState.layoutInfo().spacing
                // Distance of the item's center from the viewport's center.
                val offset = itemOffset.toFloat() -
                    ((viewportSize - beforePadding - afterPadding) / 2 - itemSize / 2)
                // bestMultiplier keeps the largest non-positive offset and bestDifference the
                // smallest non-negative one. For example, offsets -30, 10 and 50 give -30 and 10.
                if (offset <= 0.0f && offset > bestMultiplier) {
                    bestMultiplier = offset
                }
                if (offset >= 0.0f && offset < bestDifference) {
                    bestDifference = offset
                }
            }
        }

        val density = (listState.layoutInfoState.value as ListLayoutInfo).density
        val direction = when {
            // Below the pixel value of 400 dp, the nearer side wins. With -30 and 10, that is 10.
            kotlin.math.abs(floatValue) < density.dpToPx(400.0f) -> 0
            floatValue > 0.0f -> 1
            else -> 2
        }
        val adjustedVelocity = when (direction) {
            0 -> if (kotlin.math.abs(
                    bestDifference,
                ) <= kotlin.math.abs(bestMultiplier)
            ) {
                bestDifference
            } else {
                bestMultiplier
            }

            // Positive velocity snaps forward to the item at or after the center; negative
            // velocity snaps back to the one at or before it.
            1 -> bestDifference
            2 -> bestMultiplier
            else -> 0.0f
        }.let {
            // occasionally we can get infinite values here when one of the offsets is infinite
            if (it == Float.POSITIVE_INFINITY || it == Float.NEGATIVE_INFINITY) 0f else it
        }
        if (adjustedVelocity.isNaN()) {
            error(
                "calculateSnapOffset returned NaN. Please use a valid value.",
            )
        }
        // The remaining offset restarts at the full snap distance and is reduced by each delta of
        // the snap animation.
        remainingScrollOffset = adjustedVelocity
        val resetState = copyAnimationState(animationState, 0.0f, 0.0f, 30)
        return animateSnap(
            flingScope,
            adjustedVelocity,
            adjustedVelocity,
            resetState,
            behavior.snapSpec,
        ) { delta ->
            remainingScrollOffset -= delta
            onRemainingOffsetUpdate(remainingScrollOffset)
        }
    }
}
