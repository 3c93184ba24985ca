package unnamed

import android.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color as ComposeColor

object ColorUtils {
    // "#RRGGBB" or "#AARRGGBB" as ARGB; null when the text is missing or does not parse.
    fun parseColor(text: String?): Int? {
        if (text == null) return null
        return runCatching { Color.parseColor(text) }.getOrNull()
    }

    fun parse(text: String?): Int? = parseColor(text)

    /** A colour (ARGB) as Compose keeps it. */
    @JvmStatic
    fun color(argb: Int): Long = ComposeColor(argb).value.toLong()

    @JvmField val shape: androidx.compose.ui.graphics.Shape = androidx.compose.foundation.shape.RoundedCornerShape(4.dp)

    /** rememberCoroutineScope's scope, made for the composition. */
    @JvmStatic
    fun createScope(composer: androidx.compose.runtime.Composer) = ScopeHandle(ThemeReads.compositionScope(composer))

    @JvmStatic
    fun resolveModifier(composer: androidx.compose.runtime.Composer, modifier: androidx.compose.ui.Modifier) =
        UiModifier(Modifiers.materialize(composer, modifier))

    /** The screen's footer (Footer), as the Java code calls it. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun footer(changed: Int, composer: androidx.compose.runtime.Composer) =
        (footerContent as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed)
}
