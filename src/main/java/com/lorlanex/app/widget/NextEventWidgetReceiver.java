/*
 * Supplies an AgendaScreen, created once per receiver object, to the widget base class as its
 * state definition.
 */
package com.lorlanex.app.widget;

import unnamed.AgendaScreen;
import unnamed.StateDefinition;
import unnamed.WidgetReceiverBase;

/** Widget "próximo evento". */
public final class NextEventWidgetReceiver extends WidgetReceiverBase {
    public final StateDefinition widgetState = new AgendaScreen();

    @Override
    public final StateDefinition getStateDefinition() {
        return widgetState;
    }
}
