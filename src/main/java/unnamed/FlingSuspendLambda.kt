package unnamed

import kotlinx.coroutines.CoroutineScope

class FlingSuspendLambda(
    val owner: FlingNode,
    val velocityX: Float,
    val velocityY: Float,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val handler = owner.flingHandler
        // Packs both velocity components into one long, x in the high bits.
        val packedVelocity = (java.lang.Float.floatToRawIntBits(velocityX).toLong() shl 32) or
            (java.lang.Float.floatToRawIntBits(velocityY).toLong() and 0xFFFFFFFFL)
        // Masking y stops a negative y from sign-extending over x's high 32 bits. Raw bits also
        // keep any NaN bit pattern unchanged.
        performFling(handler, packedVelocity)
    }
}
