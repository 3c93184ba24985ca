package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Lance le début de synchronisation, attend le résultat, puis lance la fin avec ce résultat.
class CalendarSyncLambda(
    private val scope: CoroutineScope,
    private val syncCallback: SyncCallback,
    private val dispatcher: Dispatcher,
) : suspend (DateProvider, Timestamp) -> Unit {

    override suspend fun invoke(calendarDateProvider: DateProvider, timestamp: Timestamp) {
        // The start is launched without waiting, so it can run while the result is awaited. The
        // finish is launched only after the result arrives.
        scope.launch(block = syncStart(syncCallback, timestamp.value, dispatcher))
        val result = calendarDateProvider.awaitResult()
        scope.launch(block = syncFinish(syncCallback, result, dispatcher))
    }
}
