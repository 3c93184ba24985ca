/*
 * Stands for library names (kind 1 of stubs/): WorkManager 2.10's scheduler, periodic requests and unique work
 * under the names the first commit's Java code gives them, each handing on to the real one; and Kotlin's
 * coerceIn.
 */
package unnamed

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import java.util.concurrent.TimeUnit

/** WorkManager. */
class WorkScheduler(@JvmField val manager: WorkManager) {
    companion object {
        /**
         * On a device androidx.startup's provider initializes WorkManager before the app starts; Robolectric runs no
         * providers, so the first call does what that provider does.
         */
        @JvmStatic
        fun getInstance(context: Context): WorkScheduler {
            if (!WorkManager.isInitialized()) WorkManagerInitializer().create(context)
            return WorkScheduler(WorkManager.getInstance(context))
        }
    }
}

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
    private val scheduler: WorkScheduler,
    private val name: String,
    private val policy: PeriodicWorkPolicy,
    private val requests: List<*>,
    flags: Int,
) {
    fun enqueue(): Operation = scheduler.manager.enqueueUniquePeriodicWork(
        name, ExistingPeriodicWorkPolicy.valueOf(policy.name), (requests.single() as PeriodicRequest).request,
    )
}

/** coerceIn. */
object RangeUtils {
    @JvmStatic
    fun coerceIn(value: Long, min: Long, max: Long): Long = value.coerceIn(min, max)
}
