/*
 * Stands for library names: Glance's names under the names the first commit's code gives them,
 * each handing on to the real Glance.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.GlanceTheme
import androidx.glance.layout.padding
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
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

/** A GlanceModifier. */
class WidgetModifier(@JvmField val modifier: GlanceModifier)

object EmptyWidgetModifier {
    @JvmField val INSTANCE = WidgetModifier(GlanceModifier)
}

object WidgetPadding {
    /** GlanceModifier.padding(horizontal, vertical); bit 1 of defaults leaves horizontal at 0. */
    @JvmStatic
    fun padding(modifier: WidgetModifier, horizontal: Float, vertical: Float, defaults: Int) =
        WidgetModifier(modifier.modifier.padding(horizontal = if (defaults and 1 != 0) 0.dp else horizontal.dp, vertical = vertical.dp))
}

/** A Glance ColorProvider. */
class ColorSource(@JvmField val provider: ColorProvider)

/** The Glance theme's colours that the Java code uses. */
class WidgetColors(@JvmField val textColor: ColorSource)

object WidgetLocals {
    @JvmField val options = LocalKey(androidx.glance.appwidget.LocalAppWidgetOptions)

    @JvmField val colors = LocalKey.reading { composer -> WidgetColors(ColorSource(ThemeReads.glanceColors(composer).onSurfaceVariant)) }
}

/** A size in sp, as the Java code packs it (the number of sp). */
object TextUnits {
    @JvmStatic
    fun sp(value: Int): Long = value.toLong()
}

class FontSize(@JvmField val sp: Long)

/** A Glance TextStyle: colour and size. */
class WidgetTextStyle(@JvmField val color: ColorSource?, @JvmField val fontSize: FontSize?, weight: Any?, style: Any?, defaults: Int)

/** The scope of a widget's empty day. */
class EmptyDayScope

object WidgetText {
    @JvmStatic
    @Composable
    fun text(text: String, modifier: WidgetModifier? = null, style: WidgetTextStyle? = null, maxLines: Int = Int.MAX_VALUE) = Text(
        text, modifier?.modifier ?: GlanceModifier,
        TextStyle(color = style?.color?.provider ?: GlanceTheme.colors.onSurface, fontSize = style?.fontSize?.sp?.toInt()?.sp),
        maxLines,
    )
}
