/*
 * Two Glance widget actions that each rewrite one key of the tapped widget's preference state and
 * then redraw it. The state update finishes before updateWidget runs, so the redraw reads the new
 * value.
 */
package com.lorlanex.app.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import unnamed.CalendarAgendaWidget
import unnamed.updateWidget

/** The month widget's previous (-1) and next (1) month, and back to this month (0). */
class ChangeMonth : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // With no delta the action changes nothing and skips the redraw. A missing offset counts
        // as 0, so from offset 2 a delta of -1 stores 1, while a delta of 0 always stores 0.
        val delta = parameters[CalendarAgendaWidget.DELTA_KEY] ?: return
        updateAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId) {
            it.toMutablePreferences().apply {
                set(CalendarAgendaWidget.MONTH_OFFSET_KEY, if (delta == 0) 0 else (it[CalendarAgendaWidget.MONTH_OFFSET_KEY] ?: 0) + delta)
            }
        }
        updateWidget(context, glanceId)
    }
}

/** The month-and-day widget's switch between its grid and its agenda. */
class ToggleView : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        updateAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId) {
            // An unset key reads as null, so the first tap stores true.
            it.toMutablePreferences().apply { set(CalendarAgendaWidget.AGENDA_VIEW_KEY, it[CalendarAgendaWidget.AGENDA_VIEW_KEY] != true) }
        }
        updateWidget(context, glanceId)
    }
}
