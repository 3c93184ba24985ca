/*
 * Stores the tapped day as the widget's selected day in its Glance preferences, then redraws that
 * widget with the new selection.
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

/** A tap on a day of a month widget: that day becomes the selected one. */
class SelectDay : ActionCallback {
    override suspend fun onAction(context: Context, glanceId: GlanceId, parameters: ActionParameters) {
        // An action without a day changes nothing and skips the redraw; tapping the day already
        // selected writes the same value again.
        val day = parameters[CalendarAgendaWidget.DAY_KEY] ?: return
        updateAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId) {
            it.toMutablePreferences().apply { set(CalendarAgendaWidget.SELECTED_DAY_KEY, day) }
        }
        updateWidget(context, glanceId)
    }
}
