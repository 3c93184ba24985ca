/*
 * Supplies the settings screen's small pieces: size constants and a rounded-shape factory in
 * Dimens, composable helpers in SettingsUi for dividers, titled sections and muted notes, a footer
 * with the installed version, and a tap action that asks the launcher to pin a widget.
 * SettingsUi.composableLambda passes its body straight to ComposeLambdas.row. WidgetClickAction
 * launches its request in the ScopeHandle's coroutine scope, so the tap handler returns at once
 * and the result is handled later.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import kotlinx.coroutines.launch

/** A size (its height in dp), and the app's sizes, in dp. */
class Dimens(@JvmField val packed: Long) {
    companion object {
        @JvmField val verticalPadding = 8f
        @JvmField val iconSize = 24f

        /**
         * Returns the packed value as a Float, so a Dimens built from a 120 dp height gives 120f.
         */
        @JvmStatic
        fun height(packed: Long): Float = packed.toFloat()

        /**
         * The radius is read as dp, so rounded(8f) rounds every corner by 8 dp.
         */
        @JvmStatic
        fun rounded(radius: Float): androidx.compose.ui.graphics.Shape = androidx.compose.foundation.shape.RoundedCornerShape(radius.dp)
    }
}

/** The settings' parts. */
object SettingsUi {
    /**
     * Only the modifier reaches HorizontalDivider, and a null one becomes the plain Modifier, so
     * thickness and color leave the divider at its defaults.
     */
    @JvmStatic
    @Composable
    fun divider(modifier: Modifier? = null, thickness: Float = 0f, color: Long = 0L) = HorizontalDivider(modifier ?: Modifier)

    /** A section's title and what it is about. */
    @JvmStatic
    @Composable
    fun infoSection(title: String, body: String) = Column(Modifier.padding(vertical = 4.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium)
        Text(body, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }

    @JvmStatic
    @Composable
    fun emptyNote(text: String) = Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant)

    /**
     * Copies the array's elements into a List in the same order; an empty array gives an empty
     * list.
     */
    @JvmStatic
    fun listOf(elements: Array<*>): List<*> = elements.toList()

    /** A button's content, run by a compiled-form body. */
    @JvmStatic
    fun composableLambda(key: Int, body: TriFunction, composer: androidx.compose.runtime.Composer) = ComposeLambdas.row(key, body, composer)
}

/** The screen's footer: the app and its version. */
@Composable
fun Footer() {
    val context = LocalContext.current
    // Read from the PackageManager on each composition, so the footer shows the version that is
    // actually installed.
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    Text("Mes Agendas $version", Modifier.padding(vertical = 16.dp), style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/**
 * The footer as a composable value, for callers that take their content as a lambda.
 */
internal val footerContent: @Composable () -> Unit = { Footer() }

/** A tap on a widget's button in the settings (kind 3): asks the launcher to pin that widget. */
class WidgetClickAction(private val scope: ScopeHandle, private val context: Context, private val widget: Class<*>, private val kind: Byte) : Callback0 {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Only kind 3 has an action; any other kind throws when the button is tapped, not when the
        // action is built.
        when (kind.toInt()) {
            3 -> scope.scope.launch {
                // requestPinGlanceAppWidget returns false when the launcher cannot pin widgets,
                // and then a long toast tells the user.
                val asked = GlanceAppWidgetManager(context).requestPinGlanceAppWidget(widget as Class<out GlanceAppWidgetReceiver>)
                if (!asked) Toast.makeText(context, "Ce lanceur ne permet pas d'ajouter un widget depuis l'appli.", Toast.LENGTH_LONG).show()
            }
            else -> throw IllegalArgumentException("WidgetClickAction kind $kind")
        }
    }
}
