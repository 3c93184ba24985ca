package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** The calendar keys ticked in a list of calendars. */
class SelectedState(initial: Set<String>) : MutableState<Set<String>> by mutableStateOf(initial)

/** A tap on a calendar's row: ticks it, or unticks it when it was ticked. */
class AgendaSelectionLambda(private val contains: Boolean, private val agenda: CalendarEntity, private val state: SelectedState) : ClickAction {
    override fun invoke() {
        state.value = if (contains) state.value - agenda.id else state.value + agenda.id
    }
}

/** Merged lambdas of one argument. Kind 6: a checkbox's change, handed to its row's click action. */
class ActionLambda(private val action: ClickAction, private val kind: Byte) : ComposeFunction1 {
    override fun invoke(p1: Any?): Any? = when (kind.toInt()) {
        6 -> action()
        else -> throw IllegalArgumentException("ActionLambda kind $kind")
    }
}
