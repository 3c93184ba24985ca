/*
 * Shows one chosen calendar event in a widget, or a message when no agenda is enabled or nothing
 * is planned. loadAgendas computes a first state before composition and then provides a composable
 * that recomputes it through selectUpcomingEvent whenever the Glance preferences state or
 * Refresher.version changes. selectUpcomingEvent filters the loaded events, picks one of them by a
 * three-step priority and counts the other events of today. AgendaSection picks a message or
 * EventsForDate, which clamps the shown date to today and sizes the layout from the widget's
 * dimensions.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.datastore.preferences.core.Preferences
import androidx.glance.currentState
import java.time.LocalDate
import java.time.ZoneId

class AgendaScreen : Screen() {
    override val stateDefinition = AgendaStateHolder

    override suspend fun loadAgendas(context: Context, widgetId: WidgetId) {
        // Computed once up front so the first frame already has data; it also serves as
        // produceState's initial value.
        val enabledAgendaIds = loadEnabledAgendaIds(this, context, widgetId)
        val selectedEventState = selectUpcomingEvent(context, enabledAgendaIds)
        val content: @Composable () -> Unit = {
            // Loaded again when the widget's state or the data (a sync's redraw) changes while its session lasts.
            val selectedEventState by produceState(selectedEventState, currentState<Preferences>(), Refresher.version.collectAsState().value) {
                // Enabled agenda ids are read again on each reload, so a change in the chosen
                // agendas is picked up without a new session.
                value = selectUpcomingEvent(context, loadEnabledAgendaIds(this@AgendaScreen, context, widgetId))
            }
            WidgetTheme(context) {
                AgendaSection(selectedEventState)
            }
        }
        provideWidgetContent(content)
    }

    suspend fun selectUpcomingEvent(
        context: Context,
        enabledAgendaIds: Set<String>,
    ): AgendaState {
        val zoneId = ZoneId.systemDefault()
        // The time and date are captured once, so every filter below compares against the same
        // instant.
        val referenceNow = System.currentTimeMillis()
        val today = LocalDate.now(zoneId)
        // Keeps events that have not ended yet, plus all-day events of today.
        val events = loadEvents(context, today, 14L, enabledAgendaIds)
            .filter { event ->
                event.endMillis > referenceNow ||
                    (event.isAllDay && occursOn(event, today, zoneId))
            }
        // Derived from referenceNow rather than a second clock read, so it agrees with the instant
        // the filters use.
        val selectedDate = toLocalDate(referenceNow, zoneId)
        // Prefers a running timed event, then an all-day event of today, then the next future event.
        val selectedEvent = events
            .filter { event -> !event.isAllDay && event.endMillis > referenceNow }
            .sortedWith(EventOrder)
            .firstOrNull { event -> toLocalDate(event.startMillis, zoneId) <= selectedDate }
            ?: events
                .filter { event ->
                    event.isAllDay && occursOn(event, selectedDate, zoneId)
                }
                .sortedWith(EventOrder)
                .firstOrNull()
            ?: events
                .filter { event -> startDate(event, zoneId) > selectedDate }
                .sortedWith(
                    compareBy<AgendaEntity> { event -> startDate(event, zoneId) } then EventOrder
                )
                .firstOrNull()
        // Counts today's other events that are all-day or not yet ended. For example, if the
        // selected event is a 10:00 meeting and today also has an all-day event and a 15:00 event,
        // the count is 2.
        val eventCount = events.count { event ->
            event != selectedEvent && occursOn(event, today, zoneId) &&
                (event.isAllDay || event.endMillis > referenceNow)
        }
        // Checked on its own so AgendaSection can tell "no agendas chosen" apart from "nothing
        // planned".
        val hasEnabledAgendas = anyAgendaEnabled(context, enabledAgendaIds)

        return AgendaState(
            referenceNow = referenceNow,
            today = today,
            selectedEvent = selectedEvent,
            upcomingEventCount = eventCount,
            hasEnabledAgendas = hasEnabledAgendas,
        )
    }

    @Composable
    fun AgendaSection(selectedEventState: AgendaState) {
        val currentEvent = selectedEventState.selectedEvent

        // Branch order matters: the missing-agendas message takes precedence over the empty-event
        // message.
        when {
            !selectedEventState.hasEnabledAgendas -> {
                MessageText("Choisissez vos agendas")
            }

            currentEvent == null -> {
                MessageText("Rien de prévu")
            }

            else -> {
                EventsForDate(selectedEventState, currentEvent)
            }
        }
    }

    @Composable
    fun EventsForDate(
        selectedEventState: AgendaState,
        currentEvent: AgendaEntity,
    ) {
        val zoneId = ZoneId.systemDefault()
        // An event that started on an earlier day but is still running is shown under today. For
        // example, a trip that began yesterday displays today's date.
        val displayedDate = startDate(currentEvent, zoneId)
            .let { date ->
                if (date < selectedEventState.today) selectedEventState.today else date
            }

        val size = LocalWidgetSize.current
        // Both thresholds are inclusive: a width of exactly 200 dp counts as wide.
        val isWide = compareDp(size.width, 200.0f) >= 0
        val isTall = compareDp(size.height, 110.0f) >= 0

        WidgetContainer(expandToFill(RootModifier), 1) {
            EventContent(
                currentEvent,
                isWide,
                this@AgendaScreen,
                selectedEventState,
                displayedDate,
                isTall,
                zoneId,
                size,
            )
        }
    }
}
