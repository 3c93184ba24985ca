/*
 * Opens the settings screen for one home-screen widget. A missing id closes the screen at once.
 * Otherwise the activity first reports success for that id and then builds the settings content
 * from the id and the widget's label.
 */
package com.lorlanex.app.ui;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;

import unnamed.BaseComponentActivity;
import unnamed.ComposableBlock;
import unnamed.ComposeContent;
import unnamed.EdgeToEdge;
import unnamed.WidgetSettingsContent;

/** Configuration d'un widget, identifié par l'extra « appWidgetId ». */
public final class WidgetSettingsActivity extends BaseComponentActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        int id = getIntent().getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
        if (id == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // Finishing without setResult leaves the default RESULT_CANCELED, so the host does not
            // add the widget.
            finish();
            return;
        }
        // The result is set before any UI appears. The host therefore receives RESULT_OK with the
        // id even if the user leaves without changing anything.
        setResult(RESULT_OK, new Intent().putExtra("appWidgetId", id));

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        // getAppWidgetInfo returns null when no widget is bound to the id. The label is then null
        // and passed on as such.
        AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(id);
        String appWidgetLabel = appWidgetInfo != null ? appWidgetInfo.loadLabel(getPackageManager()) : null;
        WidgetSettingsContent content = new WidgetSettingsContent(id, appWidgetLabel, this, (byte) 0);
        ComposeContent.set(this, new ComposableBlock(-325040154, true, content));
    }

    // Statics

    public static final int $stable = 0;
}
