/*
 * Runs when a widget action fires: schedules a one-off SyncWorker run under the shared sync
 * constraints, then asks Refresher to redraw the widgets, suspending through the given
 * continuation if needed.
 */
package com.lorlanex.app.widget;

import android.content.Context;

import androidx.glance.GlanceId;
import androidx.glance.action.ActionParameters;
import androidx.glance.appwidget.action.ActionCallback;

import com.lorlanex.app.sync.SyncWorker;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import unnamed.Constraints;
import unnamed.ExistingWorkPolicy;
import unnamed.OneTimeWorkRequest;
import unnamed.OneTimeWorkRequestBuilder;
import unnamed.Refresher;
import unnamed.SyncDefaults;
import unnamed.WorkManager;

/** Acción: encola una sincronización inmediata y refresca los widgets. */
public final class RefreshAction implements ActionCallback {
    @Override
    public final Object onAction(Context context, GlanceId id, ActionParameters parameters, Continuation continuation) {
        // Constraints come from SyncDefaults, so changing them there also changes when this
        // on-demand sync may run.
        Constraints constraints = SyncDefaults.CONSTRAINTS;
        WorkManager workManager = WorkManager.getInstance(context);
        OneTimeWorkRequestBuilder builder = new OneTimeWorkRequestBuilder(SyncWorker.class, 0);
        OneTimeWorkRequestBuilder constrained = (OneTimeWorkRequestBuilder) builder.setConstraints(constraints);
        OneTimeWorkRequest work = constrained.build();
        // The unique name "sync-now" with ExistingWorkPolicy.REPLACE makes a repeated tap
        // supersede an earlier request of that name instead of queuing a second one.
        workManager.enqueueUniqueWork("sync-now", ExistingWorkPolicy.REPLACE, work);
        // If the widget refresh suspends, the marker is passed up so the caller resumes later;
        // otherwise the action completes with Unit.
        Object result = Refresher.INSTANCE.refresh(context, continuation);
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
