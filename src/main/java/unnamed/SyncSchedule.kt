package unnamed

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType

/** What the sync needs to run: a network. */
object SyncSchedule {
    @JvmField
    val constraints: Constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

    /** LorlaNexApp calls it after enqueuing the unique "sync" work, which already schedules the sync: nothing is left to do. */
    @JvmStatic
    fun schedule(context: Context, policy: PeriodicWorkPolicy) {
    }
}

/** The sync's constraints, as RefreshAction names them. */
object SyncDefaults {
    @JvmField
    val CONSTRAINTS = unnamed.Constraints(SyncSchedule.constraints)
}
