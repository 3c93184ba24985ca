/*
 * Opens the new-event form, optionally preset to a day given by the long extra "date" as a count
 * of days since the epoch.
 */
package com.lorlanex.app.ui;

import android.os.Bundle;

import java.time.LocalDate;

import unnamed.BaseComponentActivity;
import unnamed.ComposableBlock;
import unnamed.ComposeContent;
import unnamed.EdgeToEdge;
import unnamed.NewEventContent;

public final class NewEventActivity extends BaseComponentActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        long startDay = getIntent().getLongExtra("date", Long.MIN_VALUE);
        // Long.MIN_VALUE marks a missing extra and leaves the date null. Any other value, for
        // example 19000, becomes the day 19000 days after the epoch. LocalDate.ofEpochDay throws
        // for values outside LocalDate's range.
        LocalDate startDate = startDay == Long.MIN_VALUE ? null : LocalDate.ofEpochDay(startDay);
        NewEventContent content = new NewEventContent(startDate, this, (byte) 0);
        ComposeContent.set(this, new ComposableBlock(81096576, true, content));
    }

    // Statics

    public static final int $stable = 0;
}
