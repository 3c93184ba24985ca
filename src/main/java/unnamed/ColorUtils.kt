package unnamed

import android.graphics.Color
import androidx.compose.foundation.clickable
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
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

    @JvmStatic
    fun materialize(composer: androidx.compose.runtime.Composer, modifier: androidx.compose.ui.Modifier) = resolveModifier(composer, modifier)

    /** The modifier with a click that runs the producer. */
    @JvmStatic
    fun withAction(modifier: androidx.compose.ui.Modifier, action: ValueProducer) =
        modifier.then(androidx.compose.ui.Modifier.clickable { action() })

    /** The update banner's buttons: install (or retry after an error, with its message) and "Plus tard". */
    @JvmStatic
    fun updateBanner(status: UpdateStatus, checker: UpdateChecker, composer: androidx.compose.runtime.Composer, changed: Int) = compose(composer) {
        val scope = androidx.compose.runtime.rememberCoroutineScope()
        if (status is UpdateError) androidx.compose.material3.Text(status.message)
        androidx.compose.foundation.layout.Row {
            androidx.compose.material3.TextButton({
                if (status is UpdateError) scope.launch { checker.check() } else ActionRunnable(scope, checker, 6.toByte()).run()
            }) {
                if (status is UpdateError) SettingsScreenLambda(24).invoke(ButtonScope(this), Composer.of(androidx.compose.runtime.currentComposer), 0)
                else androidx.compose.material3.Text("Installer")
            }
            androidx.compose.material3.TextButton({ checker.later() }) {
                SettingsScreenLambda(26).invoke(ButtonScope(this), Composer.of(androidx.compose.runtime.currentComposer), 0)
            }
        }
    }

    @JvmStatic
    fun tint(modifier: androidx.compose.ui.Modifier, scheme: androidx.compose.material3.ColorScheme, scope: IconRowScope, composer: Composer, changed: Int) {
    }
}
