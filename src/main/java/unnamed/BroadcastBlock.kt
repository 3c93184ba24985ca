/*
 * Runs a broadcast receiver's work as one suspend block, choosing the work by kind, and ties the
 * receiver's pending result to how that work ends.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import com.lorlanex.app.sync.SyncWorker
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Merged suspend lambdas of broadcast receivers. Kind 28: RefreshReceiver's sync, then its pending result finished. */
class BroadcastBlock(
    private val context: Context,
    private val pending: BroadcastReceiver.PendingResult,
    continuation: Continuation<*>?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = when (kind.toInt()) {
        28 -> try {
            SyncWorker.run(context)
        } finally {
            // This runs even if the sync throws or is cancelled, so the pending result is always
            // finished; any kind other than 28 throws without finishing it.
            pending.finish()
        }
        else -> throw IllegalArgumentException("BroadcastBlock kind $kind")
    }
}
