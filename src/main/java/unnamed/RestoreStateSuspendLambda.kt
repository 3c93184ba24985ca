/*
 * Makes sure a widget session exists for the request's id and then runs the viewModel callback
 * with it. When no session is running, one is built from screen, request and arguments and started
 * first. The callback is told whether the session was already running.
 */
package unnamed

import android.content.Context
import android.os.Bundle

class RestoreStateSuspendLambda(
    val context: Context,
    val request: WidgetId,
    val screen: Screen,
    val arguments: Bundle,
    val viewModel: suspend (SessionScope, WidgetSession, Boolean) -> Any?,
) : suspend (SessionScope) -> Any? {

    override suspend fun invoke(scope: SessionScope): Any? {
        val running = scope.isSessionRunning(context, toSessionKey(request.id))
        if (!running) {
            val session = WidgetSession(
                screen,
                request,
                arguments,
            )
            scope.startSession(context, session)
        }
        val key = toSessionKey(request.id)
        // The cast throws if the key holds no entry or an object of another type.
        val session = scope.sessions[key] as WidgetSession
        // running is the value from before any start, so the callback can tell a restored session
        // from a freshly started one.
        return viewModel(scope, session, running)
    }
}
