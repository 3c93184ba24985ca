/*
 * Supplies an AgendaWidgetState, created once per receiver object, to the widget base class as
 * this receiver's state definition.
 */
package com.lorlanex.app.widget;

import unnamed.AgendaWidgetState;
import unnamed.StateDefinition;
import unnamed.WidgetReceiverBase;

/** Widget "lista de agenda". */
public final class AgendaWidgetReceiver extends WidgetReceiverBase {
    public final StateDefinition widgetState = new AgendaWidgetState();

    @Override
    public final StateDefinition getStateDefinition() {
        return widgetState;
    }
}
