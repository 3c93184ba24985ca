/*
 * Plain declarations for names that only the first commit's copies of library internals use, in
 * CoroutineHelpers (Compose's pointer-input helpers) and AnimatedSizeEffect: code that nothing in the app runs. Just the
 * members that code calls; the coroutine names are kotlinx.coroutines' own.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

typealias TaskScope = CoroutineScope
typealias Task = kotlinx.coroutines.Job
typealias StartMode = kotlinx.coroutines.CoroutineStart
typealias EventPass = InputPass
typealias TimeoutFailure = androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException

/** The scope of a pointer-input block that awaits events, with the settings and the node it reads. */
interface EventAwaitScope : InputScope {
    val node: InputNode
    fun settings(): InputSettings
    fun touchPadding(): Long
    suspend fun withTimeout(timeMillis: Long, block: TimeoutBlock)
}

interface InputNode {
    val size: Long
}

interface InputSettings {
    fun timeoutMillis(): Long
}

interface EventCallback

class ResultHolder {
    var value: Any? = null
}

object PendingResult

object TimedOutResult

class TimeoutBlock(pass: EventPass, holder: ResultHolder, continuation: Continuation<*>?, kind: Int)

/** The default press handler. */
class DefaultHandlerLambda(arity: Int, continuation: Continuation<*>?, kind: Int) : ComposeFunction3 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = Unit
}

/** A gesture block of CoroutineHelpers (the app's LaunchBlock class holds other kinds). */
fun LaunchBlock(scope: InputScope, handler: ComposeFunction3, first: Any?, second: Any?, callback: EventCallback,
    continuation: Continuation<*>?): suspend CoroutineScope.() -> Unit = {}

fun CalendarSyncContinuation(holder: StateHolder, block: ComposeFunction2, continuation: Continuation<*>?, kind: Int):
    suspend CoroutineScope.() -> Unit = {}

/** coroutineScope. */
suspend fun PermissionUtils.runScoped(block: suspend CoroutineScope.() -> Unit) = kotlinx.coroutines.coroutineScope(block)

fun JsonUtils.isReleased(change: InputChange) = !change.pressed

fun JsonUtils.isNewDown(change: InputChange) = change.pressed && !change.isConsumed()

fun JsonUtils.isNewDownIgnoringConsumed(change: InputChange) = change.pressed

fun JsonUtils.isOutside(change: InputChange, size: Long, padding: Long) = false

interface AnimatedValue

class MotionSpec(kind: Int)

object ZeroSize {
    fun animate(holder: AnimatedValue, x: Float, y: Float, factor: Float, enabled: Boolean, size: Long, spec: MotionSpec,
        continuation: Continuation<Any?>): Any? = Unit
}
