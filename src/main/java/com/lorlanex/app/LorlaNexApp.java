/*
 * Sets up process-wide state when the application starts. It builds the Room database
 * "lorlanex.db", wraps its DAO in the repository that other components read through the public
 * repository field, registers a periodic background sync under the unique name "sync", and
 * launches a startup coroutine. appScope outlives every activity and is what the broadcast
 * receivers launch their work on. The update checker is created only on its first getValue().
 */
package com.lorlanex.app;

import android.app.AlarmManager;
import android.app.Application;

import androidx.room.Room;
import androidx.work.PeriodicWorkRequest;

import com.lorlanex.app.data.AppDatabase;
import com.lorlanex.app.sync.SyncWorker;

import java.util.Collections;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import unnamed.AgendaDao;
import unnamed.AgendaRepository;
import unnamed.CoroutineBuilders;
import unnamed.LazyInitializer;
import unnamed.PeriodicRequestBuilder;
import unnamed.PeriodicWorkPolicy;
import unnamed.SuspendBlock;
import unnamed.SyncSchedule;
import unnamed.UniqueWorkContinuation;
import unnamed.WorkManager;
import unnamed.WorkRequestBuilder;
import unnamed.WorkSpecification;

public final class LorlaNexApp extends Application {
    /**
     * Null until onCreate runs; it is assigned before the sync work is enqueued and before the
     * startup block is launched.
     */
    public AgendaRepository repository;

    /**
     * SupervisorJob keeps sibling coroutines running when one of them fails. Work launched here is
     * not tied to any screen's lifecycle.
     */
    public final CoroutineScope appScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));

    public final Lazy lazyUpdateChecker = LazyKt.lazy(new LazyInitializer(this, (byte) 22));

    @Override
    public final void onCreate() {
        super.onCreate();
        AgendaDao dao = Room.databaseBuilder(this, AppDatabase.class, "lorlanex.db").build().agendaDao();
        repository = new AgendaRepository(this, dao);

        // Sync toutes les 30 min en arrière-plan.
        WorkManager workManager = WorkManager.getInstance(this);
        WorkRequestBuilder repeating = new PeriodicRequestBuilder(SyncWorker.class);
        WorkSpecification spec = repeating.workSpec;
        // Runs every 30 minutes, which is 1,800,000 ms.
        spec.intervalMillis = AlarmManager.INTERVAL_HALF_HOUR;
        // coerceIn(30 min, MIN_PERIODIC_FLEX_MILLIS, 30 min) returns 30 min because the minimum
        // flex is smaller. The flex therefore spans the whole interval, so each run may land
        // anywhere in its 30-minute window.
        spec.flexMillis = RangesKt.coerceIn(AlarmManager.INTERVAL_HALF_HOUR, PeriodicWorkRequest.MIN_PERIODIC_FLEX_MILLIS, AlarmManager.INTERVAL_HALF_HOUR);
        List workRequests = Collections.singletonList(repeating.setConstraints(SyncSchedule.constraints).build());
        PeriodicWorkPolicy policy = PeriodicWorkPolicy.KEEP;
        // With KEEP, periodic work already enqueued under "sync" is left as is. Each process start
        // therefore does not reset the schedule.
        new UniqueWorkContinuation(workManager, "sync", policy, workRequests, 0).enqueue();

        SyncSchedule.schedule(this, policy);

        SuspendBlock startupBlock = new SuspendBlock(this, null, (byte) 12);
        // Launched on appScope, so onCreate returns without waiting for the startup block.
        CoroutineBuilders.launch(appScope, null, null, startupBlock, 3);
    }

    // Statics

    public static final int $stable = 0;
}
