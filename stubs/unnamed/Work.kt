/*
 * Stands for library names: WorkManager 2.10's scheduler, requests, constraints and unique work
 * under the names the first commit's Java code gives them, each handing on to the real one.
 */
package unnamed

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManagerInitializer
import java.util.concurrent.TimeUnit

/**
 * WorkManager's instance. On a device androidx.startup's provider initializes WorkManager before the app starts;
 * Robolectric runs no providers, so the first use does what that provider does.
 */
private fun workManager(context: Context): androidx.work.WorkManager {
    if (!androidx.work.WorkManager.isInitialized()) WorkManagerInitializer().create(context)
    return androidx.work.WorkManager.getInstance(context)
}

/** WorkManager. */
class WorkManager(@JvmField val manager: androidx.work.WorkManager) {
    fun enqueueUniqueWork(name: String, policy: ExistingWorkPolicy, request: OneTimeWorkRequest): Operation =
        manager.enqueueUniqueWork(name, androidx.work.ExistingWorkPolicy.valueOf(policy.name), request.request)

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = WorkManager(workManager(context))
    }
}

/** ExistingWorkPolicy. */
enum class ExistingWorkPolicy { REPLACE }

/** WorkManager's Constraints, as RefreshAction names them. */
class Constraints(@JvmField val constraints: androidx.work.Constraints)

/** OneTimeWorkRequest.Builder; the Java code passes a placeholder for a defaulted argument. */
class OneTimeWorkRequestBuilder(private val worker: Class<out ListenableWorker>, defaults: Int) : WorkRequestBuilder() {
    fun setConstraints(constraints: unnamed.Constraints): WorkRequestBuilder = setConstraints(constraints.constraints)

    override fun build() = OneTimeWorkRequest(androidx.work.OneTimeWorkRequest.Builder(worker).setConstraints(constraints).build())
}

/** OneTimeWorkRequest. */
class OneTimeWorkRequest(val request: androidx.work.OneTimeWorkRequest)

/** The durations of a WorkSpec that a periodic request sets. */
class WorkSpecification {
    @JvmField var intervalMillis = 0L
    @JvmField var flexMillis = 0L
}

/** WorkRequest.Builder. */
abstract class WorkRequestBuilder {
    @JvmField val workSpec = WorkSpecification()
    protected var constraints = Constraints.NONE

    fun setConstraints(constraints: Constraints): WorkRequestBuilder = apply { this.constraints = constraints }

    abstract fun build(): Any
}

/** PeriodicWorkRequest.Builder. */
class PeriodicRequestBuilder(private val worker: Class<out ListenableWorker>) : WorkRequestBuilder() {
    override fun build() = PeriodicRequest(
        PeriodicWorkRequest.Builder(worker, workSpec.intervalMillis, TimeUnit.MILLISECONDS, workSpec.flexMillis, TimeUnit.MILLISECONDS)
            .setConstraints(constraints).build()
    )
}

/** PeriodicWorkRequest. */
class PeriodicRequest(val request: PeriodicWorkRequest)

/** ExistingPeriodicWorkPolicy. */
enum class PeriodicWorkPolicy { KEEP }

/** The continuation WorkManager.enqueueUniquePeriodicWork enqueues: one periodic request under a unique name. */
class UniqueWorkContinuation(
    private val scheduler: WorkManager,
    private val name: String,
    private val policy: PeriodicWorkPolicy,
    private val requests: List<*>,
    flags: Int,
) {
    fun enqueue(): Operation = scheduler.manager.enqueueUniquePeriodicWork(
        name, ExistingPeriodicWorkPolicy.valueOf(policy.name), (requests.single() as PeriodicRequest).request,
    )
}
