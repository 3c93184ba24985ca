// Stands for library names: kotlinx.coroutines' launch as the first commit's Java code calls it (with the defaults
// of its arguments), and the other names that code reaches under this one: AppAuth's joining of scopes, the app
// bar's title and Compose's padding modifiers.
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

object CoroutineBuilders {
    /** The scopes of a sign-in request, space separated (AppAuth's AsciiStringListUtil.iterableToString). */
    @JvmStatic
    fun joinScopes(scopes: Iterable<String>?): String? = scopes?.joinToString(" ")

    /** The app bar's title. */
    @JvmField val defaultTitle: Any? = null

    /** Modifier.padding(horizontal, vertical); bit 1 of defaults leaves horizontal at 0. */
    @JvmStatic
    fun padding(modifier: androidx.compose.ui.Modifier, horizontal: Float, vertical: Float, defaults: Int) =
        UiModifier(modifier.padding(horizontal = if (defaults and 1 != 0) 0.dp else horizontal.dp, vertical = vertical.dp))

    /** Modifier.padding(start, top, end, bottom); bits 1, 4 and 8 of defaults leave start, end and bottom at 0. */
    @JvmStatic
    fun paddingEach(modifier: androidx.compose.ui.Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) =
        UiModifier(modifier.padding(start.dp, top.dp, end.dp, bottom.dp))

    /** launch, with the defaults of the arguments that are null (EmptyCoroutineContext, CoroutineStart.DEFAULT). */
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, defaults: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)
}
