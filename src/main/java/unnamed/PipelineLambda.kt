/*
 * Interprets pointer input for the target given with the constructor, and modeTag decides how the
 * target is cast. In mode 0, the shared PipelineState is updated after each event, so its readers
 * see the active pointer's id and position as they change.
 */
package unnamed

// Mode 0 : suit le pointeur actif de PipelineState tant qu'un pointeur reste appuyé.
// Autre mode : consomme l'appui, transmet sa position au rappel, puis consomme le relâchement.
class PipelineLambda(private val target: Any?, private val modeTag: Byte) : suspend (InputScope) -> Unit {

    override suspend fun invoke(scope: InputScope) {
        when (modeTag.toInt()) {
            0 -> {
                val pipelineState = target as PipelineState
                val firstChange = runLoopWithDefaults(scope)
                pipelineState.activeId = firstChange.id
                pipelineState.position = firstChange.position
                while (true) {
                    val outcome = scope.awaitEvent(InputPass.Main).changes
                    val pressed = outcome.filter { it.pressed }

                    // The tracked pointer is preferred. If it has been lifted, the last pressed
                    // pointer takes over.
                    var match: InputChange? = pressed.find { InputIds.equal(it.id, pipelineState.activeId) }
                    if (match == null) {
                        match = pressed.lastOrNull()
                    }

                    match?.run {
                        pipelineState.activeId = id
                        pipelineState.position = position
                    }

                    if (pressed.isEmpty()) {
                        // -1 marks that no pointer is active once every pointer is up.
                        pipelineState.activeId = -1L
                        return
                    }
                }
            }

            else -> {
                val press = awaitPress(scope)
                press.consume()
                (target as PositionCallback).onPosition(Timestamp(press.position))
                val release = waitUntilStable(scope, InputPass.Main)
                // The release is consumed only when waitUntilStable returns one.
                release?.consume()
            }
        }
    }
}
