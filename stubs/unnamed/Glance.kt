/*
 * Stands for library names (kind 1 of stubs/): Glance's names under the names the first commit's code gives them,
 * each handing on to the real Glance.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import androidx.glance.LocalSize
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.state.GlanceStateDefinition
import androidx.glance.state.PreferencesGlanceStateDefinition

/** PreferencesGlanceStateDefinition. */
object AgendaStateHolder : GlanceStateDefinition<Preferences> by PreferencesGlanceStateDefinition

/** xj2.a, PreferencesGlanceStateDefinition under an obfuscated name. */
object xj2 {
    @JvmField
    val a: GlanceStateDefinition<*> = AgendaStateHolder
}

/** LocalSize. */
val LocalWidgetSize: ProvidableCompositionLocal<DpSize> = LocalSize

/** Dp's compareTo, with the other side in dp. */
fun compareDp(size: Dp, other: Float): Int = size.compareTo(other.dp)

/** GlanceAppWidgetReceiver, whose widget the Java receivers give as getStateDefinition(). */
abstract class WidgetReceiverBase : GlanceAppWidgetReceiver() {
    abstract fun getStateDefinition(): StateDefinition

    override val glanceAppWidget: GlanceAppWidget get() = getStateDefinition()
}
