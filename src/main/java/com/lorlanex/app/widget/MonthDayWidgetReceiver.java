package com.lorlanex.app.widget;

import unnamed.MonthDayWidgetState;
import unnamed.StateDefinition;

/** Variante del widget del mes con su propio estado. */
public final class MonthDayWidgetReceiver extends MonthWidgetReceiver {
    /**
     * The parent's widgetState is still built, but this override returns only this one.
     */
    public final StateDefinition monthDayWidgetState = new MonthDayWidgetState();

    @Override
    public final StateDefinition getStateDefinition() {
        return monthDayWidgetState;
    }
}
