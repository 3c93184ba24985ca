/*
 * Binds a CalendarAgendaWidget as this receiver's state definition and reacts to launcher resizes:
 * a positive maximum height starts a WidgetHeightUpdate on the app container's coroutine scope.
 */
package com.lorlanex.app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Bundle;

import unnamed.AppContainer;
import unnamed.CalendarAgendaWidget;
import unnamed.CoroutineBuilders;
import unnamed.StateDefinition;
import unnamed.WidgetHeightUpdate;
import unnamed.WidgetReceiverBase;

/** Widget del mes. */
public class MonthWidgetReceiver extends WidgetReceiverBase {
    public final StateDefinition widgetState = new CalendarAgendaWidget();

    @Override
    public StateDefinition getStateDefinition() {
        return widgetState;
    }

    /**
     * Cuando el lanzador informa una altura máxima válida, se lanza en segundo plano una
     * actualización del widget con esa medida.
     */
    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        // These calls throw NullPointerException on a null argument before any work is done.
        context.getClass();
        appWidgetManager.getClass();
        newOptions.getClass();
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // A missing key yields 0, which the next check treats as no usable height.
        int maxHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0);
        if (maxHeight <= 0) return;
        CoroutineBuilders.launch(AppContainer.from(context).scope, null, null, new WidgetHeightUpdate(context, appWidgetId, this, maxHeight, null), 3);
    }
}
