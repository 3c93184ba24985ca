/*
 * Shows the detail screen for one event, chosen by the string extra "id".
 */
package com.lorlanex.app.ui;

import android.os.Bundle;

import unnamed.BaseComponentActivity;
import unnamed.ComposableBlock;
import unnamed.ComposeContent;
import unnamed.EdgeToEdge;
import unnamed.EventDetailContent;

public final class EventDetailActivity extends BaseComponentActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("id");
        // With no id there is nothing to show, so the activity closes before any content is set.
        if (id == null) {
            finish();
            return;
        }
        // The content gets the event id and this activity.
        EventDetailContent content = new EventDetailContent(id, this, (byte) 0);
        ComposeContent.set(this, new ComposableBlock(1978756194, true, content));
    }

    // Statics

    public static final int $stable = 0;
}
