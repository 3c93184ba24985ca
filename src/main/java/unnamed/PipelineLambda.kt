package unnamed

// Mode 0 : suit le pointeur actif de PipelineState tant qu'un pointeur reste appuyé.
// Autre mode : consomme l'appui, transmet sa position au rappel, puis consomme le relâchement.
class PipelineLambda(private val syntheticField: Any?, private val modeTag: Byte) : suspend (InputScope) -> Unit {

    override suspend fun invoke(lastRev: InputScope) {
        when (modeTag.toInt()) {
            0 -> {
                val pipelineState = syntheticField as PipelineState
                // The first change sets the tracked pointer and position before the loop.
                val firstChange = runLoopWithDefaults(lastRev)
                pipelineState.activeId = firstChange.id
                pipelineState.position = firstChange.position
                while (true) {
                    val outcome = lastRev.awaitEvent(InputPass.Main).changes
                    val nullResultValue = outcome.filter { it.pressed }

                    // Keeps following the tracked pointer while it stays pressed. Otherwise it
                    // switches to the last pressed pointer.
                    var match: InputChange? = nullResultValue.find { InputIds.equal(it.id, pipelineState.activeId) }
                    if (match == null) {
                        match = nullResultValue.lastOrNull()
                    }

                    match?.run {
                        pipelineState.activeId = id
                        pipelineState.position = position
                    }

                    // Exits only once no pointer is pressed, with -1 marking that none is active.
                    if (nullResultValue.isEmpty()) {
                        pipelineState.activeId = -1L
                        return
                    }
                }
            }

            else -> {
                val nullResultValue2 = awaitPress(lastRev)
                nullResultValue2.consume()
                (syntheticField as PositionCallback).onPosition(Timestamp(nullResultValue2.position))
                val release = waitUntilStable(lastRev, InputPass.Main)
                // The release may be null, and it is consumed only when present.
                release?.consume()
            }
        }
    }
}
