package unnamed

import com.lorlanex.app.sync.SyncWorker
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Merged suspend lambdas run in a scope. Kind 12: LorlaNexApp's start-up work, a first sync; kind 10: a sync at each start of MainActivity. */
class SuspendBlock(private val receiver: Any?, continuation: Continuation<*>?, private val kind: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = when (kind.toInt()) {
        10, 12 -> SyncWorker.run(receiver as android.content.Context)
        else -> throw IllegalArgumentException("SuspendBlock kind $kind")
    }
}
