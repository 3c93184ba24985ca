/*
 * Stands for library names: Compose's layout, modifier, node and text names under the names the
 * first commit's compiled-form Java code gives them, each handing on to the real Compose. A real type that the Java
 * code names otherwise is a thin class that is that type by delegation.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.cancel

/** A lambda of no argument (a node factory). */
interface ComposeFunction0 : () -> Any?

/** A lambda of one argument. */
interface ComposeFunction1 : (Any?) -> Any?

/** A node factory. */
fun interface NodeFactory : ComposeFunction0

/** A lambda of three arguments: a composable body (scope, composer, changed flags), or a layout's measure. */
interface TriFunction : (Any?, Any?, Any?) -> Any?

/** A callback of no argument (a click). */
interface Callback0 : () -> Unit

/** A lambda of four arguments: an item's content (scope, index, composer, changed flags). */
interface ComposeFunction4 : (Any?, Any?, Any?, Any?) -> Any?

/** A click handler. */
interface ClickAction : () -> Unit

/** A Modifier. */
class UiModifier(private val modifier: Modifier) : Modifier by modifier {
    override fun then(other: Modifier) = UiModifier(modifier.then(other))
}

/** No alignment lines. */
object EmptyLineMap : Map<androidx.compose.ui.layout.AlignmentLine, Int> by emptyMap()

/** RowScope, as a button's content receives it. */
class ButtonScope(scope: androidx.compose.foundation.layout.RowScope) : androidx.compose.foundation.layout.RowScope by scope

/** ColumnScope, as a section's content receives it. */
class SectionScope(scope: androidx.compose.foundation.layout.ColumnScope) : androidx.compose.foundation.layout.ColumnScope by scope

/** A first-commit body run in a column, with the first commit's names. */
@Composable
fun androidx.compose.foundation.layout.ColumnScope.section(body: TriFunction) {
    body.invoke(SectionScope(this), Composer.of(currentComposer), 0)
}

/** CoroutineScope of a composition (rememberCoroutineScope), cancelled when the composition forgets it. */
class ScopeHandle(@JvmField val scope: kotlinx.coroutines.CoroutineScope) : androidx.compose.runtime.RememberObserver {
    override fun onRemembered() {
    }

    override fun onForgotten() = scope.cancel()

    override fun onAbandoned() = scope.cancel()
}

/** LazyItemScope. */
class ItemScope(scope: LazyItemScope) : LazyItemScope by scope

/** The item content of a lazy list, run by a first-commit body with the first commit's composer. */
fun itemContent(body: ComposeFunction4): @Composable LazyItemScope.(Int) -> Unit =
    { index -> body.invoke(ItemScope(this), index, Composer.of(currentComposer), 0) }

object Modifiers {
    @JvmStatic
    fun materialize(composer: androidx.compose.runtime.Composer, modifier: Modifier): Modifier = ComposeMaterializer.materialize(composer, modifier)

    /** Modifier.clickable; the compiled call passes placeholders for its defaulted arguments. */
    @JvmStatic
    fun clickable(modifier: Modifier, enabled: Boolean, label: String?, onClick: ClickAction, defaults: Int): Modifier =
        modifier.clickable(onClick = onClick)

    @JvmField val rectangleShape: Shape = RectangleShape
}

object SizeModifiers {
    @JvmField val fullWidth: Modifier = Modifier.fillMaxWidth()
    @JvmField val fillWidth: Modifier = fullWidth

    @JvmStatic
    fun width(width: Float): Modifier = Modifier.width(width.dp)

    @JvmStatic
    fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)
}

object ClipModifiers {
    @JvmStatic
    fun clip(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)
}

object StateFactory {
    @JvmStatic
    fun background(modifier: Modifier, color: Long, shape: Shape): Modifier = Backgrounds.background(modifier, color, shape)

    @JvmField var calendarMonthIcon: androidx.compose.ui.graphics.vector.ImageVector? = null

    /** compareBy(first, second, third). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun comparator(first: Mapper, second: Mapper, third: Mapper): Comparator<Any?> =
        compareBy({ first(it) as Comparable<Any>? }, { second(it) as Comparable<Any>? }, { third(it) as Comparable<Any>? })
}

object Backgrounds {
    @JvmStatic
    fun background(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)
}

object Shapes {
    @JvmField val circle: Shape = CircleShape
}

/** RowScope.weight(weight, fill). */
class WeightModifier(weight: Float, fill: Boolean) : Modifier by LayoutWeights.weight(weight, fill)

/** Alignment.Vertical. */
class VerticalAlignment(alignment: androidx.compose.ui.Alignment.Vertical) : androidx.compose.ui.Alignment.Vertical by alignment

object Alignment {
    @JvmField val centerVertically = VerticalAlignment(androidx.compose.ui.Alignment.CenterVertically)
    @JvmField val start = androidx.compose.ui.Alignment.Start
}

object Arrangement {
    @JvmField val start = androidx.compose.foundation.layout.Arrangement.Start
    @JvmField val top = androidx.compose.foundation.layout.Arrangement.Top
}

class RowMeasurePolicy(policy: MeasurePolicy) : MeasurePolicy by policy

class LayoutPolicy(policy: MeasurePolicy) : MeasurePolicy by policy

object Alignments {
    @JvmField val start = androidx.compose.ui.Alignment.Start
    @JvmField val columnAlignment = androidx.compose.ui.Alignment.Start
    @JvmField val boxAlignment = androidx.compose.ui.Alignment.TopStart
    @JvmField val START = androidx.compose.ui.Alignment.Start
    @JvmField val TOP = androidx.compose.ui.Alignment.Top
}

/** Box's measure policy. */
object AlignmentUtils {
    @JvmStatic
    fun boxPolicy(alignment: androidx.compose.ui.Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        ComposeMaterializer.boxPolicy(alignment, propagateMinConstraints)
}

/** How spaced items sit in extra room: 0 at the start. */
class SpacingAlignment(val kind: Byte)

/** Arrangement.spacedBy(space). */
class SpacedArrangement(space: Float, alignment: SpacingAlignment) :
    androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical by androidx.compose.foundation.layout.Arrangement.spacedBy(space.dp)

class ColumnMeasurePolicy(policy: MeasurePolicy) : MeasurePolicy by policy

/** The composition locals in scope (CompositionLocalMap). */
open class LocalMap(@JvmField val map: CompositionLocalMap) {
    override fun equals(other: Any?) = other is LocalMap && other.map == map

    override fun hashCode() = map.hashCode()
}

open class CompositionLocalScope(map: CompositionLocalMap) : LocalMap(map)

class CompositionLocals(map: CompositionLocalMap) : CompositionLocalScope(map)

object BoxFactory {
    @JvmStatic
    @Composable
    fun box(modifier: Modifier) = Box(modifier)
}

/** A TextStyle. */
class TextStyleSpec(@JvmField val style: TextStyle)

/** The local text style, as the Java code reads it. */
class Density(@JvmField val textStyle: TextStyleSpec)

object ProvidedValues {
    @JvmField val local = LocalKey(LocalTextStyle) { Density(TextStyleSpec(it as TextStyle)) }
}

/** The theme's text styles: body, title and small. */
class TypeScale(@JvmField val bodyStyle: TextStyleSpec, @JvmField val titleStyle: TextStyleSpec, @JvmField val smallStyle: TextStyleSpec)

object TypographyLocals {
    @JvmField val typography = LocalKey(ThemeReads.typography()) {
        val t = it as androidx.compose.material3.Typography
        TypeScale(TextStyleSpec(t.bodyMedium), TextStyleSpec(t.titleMedium), TextStyleSpec(t.bodySmall))
    }
}

/** The theme's colours that the Java code uses: muted text. */
class Palette(@JvmField val mutedText: Long)

object PaletteLocals {
    @JvmField val palette = LocalKey(ThemeReads.colorScheme()) { Palette((it as androidx.compose.material3.ColorScheme).onSurfaceVariant.value.toLong()) }
}

/** The content colour. */
class ColorEntry(@JvmField val color: Long)

object ColorLocals {
    @JvmField val current = LocalKey(androidx.compose.material3.LocalContentColor) { ColorEntry((it as Color).value.toLong()) }
}

/** What draws behind a node. */
fun interface DrawCallback {
    fun draw(scope: androidx.compose.ui.graphics.drawscope.DrawScope)
}

object DrawModifiers {
    @JvmStatic
    fun drawWith(modifier: Modifier, callback: DrawCallback): Modifier = modifier.drawBehind { callback.draw(this) }
}

object BlankBox {
    @JvmStatic
    @Composable
    fun show(modifier: Modifier) = Box(modifier)
}

object Buttons {
    /** TextButton; the compiled call passes placeholders for its defaulted arguments. */
    @JvmStatic
    @Composable
    fun textButton(
        onClick: Callback0, modifier: Modifier? = null, enabled: Boolean = true, shape: Any? = null, colors: Any? = null, elevation: Any? = null,
        border: Any? = null, content: @Composable androidx.compose.foundation.layout.RowScope.() -> Unit,
    ) = androidx.compose.material3.TextButton(onClick = onClick, modifier = modifier ?: Modifier, enabled = enabled, content = content)
}

object Checkboxes {
    /** Checkbox; the compiled call passes placeholders for its defaulted arguments (modifier, enabled, colors). */
    @JvmStatic
    @Composable
    fun checkbox(checked: Boolean, onCheckedChange: ComposeFunction1, modifier: Modifier?, enabled: Boolean, colors: Any?) =
        Checkbox(checked, { onCheckedChange(it) })
}

object TextKit {
    /** Text: a colour of 0 is unspecified (as the calls' sizes, spacings and heights are); overflow 2 is an ellipsis; a maxLines of 0 is no limit. */
    @JvmStatic
    @Composable
    fun text(
        text: String, modifier: Modifier? = null, color: Long = 0L, fontSize: Long = 0L, fontWeight: Any? = null, letterSpacing: Long = 0L,
        decoration: Any? = null, lineHeight: Long = 0L, overflow: Int = 1, softWrap: Boolean = true, maxLines: Int = 0, minLines: Int = 0,
        style: TextStyleSpec? = null,
    ) = Text(
        text, modifier ?: Modifier.Companion, color = if (color == 0L) Color.Unspecified else Color(color.toULong()),
        overflow = if (overflow == 2) TextOverflow.Ellipsis else TextOverflow.Clip, softWrap = softWrap,
        maxLines = if (maxLines <= 0) Int.MAX_VALUE else maxLines, minLines = maxOf(minLines, 1), style = style?.style ?: LocalTextStyle.current,
    )
}

/** Sizes of a modifier. */
object Sizes {
    @JvmField val FILL_MAX_WIDTH: Modifier = SizeModifiers.fullWidth
    @JvmField val FILL_MAX_SIZE: Modifier = Modifier.fillMaxSize()

    @JvmStatic
    fun width(width: Float): Modifier = SizeModifiers.width(width)

    @JvmStatic
    fun size(modifier: Modifier, size: Float): Modifier = SizeModifiers.size(modifier, size)
}

object Builders {
    /** Modifier.padding(start, top, end, bottom); a bit of defaults (1, 2, 4, 8) leaves that side at 0. */
    @JvmStatic
    fun padding(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier = modifier.padding(
        if (defaults and 1 != 0) 0.dp else start.dp, if (defaults and 2 != 0) 0.dp else top.dp,
        if (defaults and 4 != 0) 0.dp else end.dp, if (defaults and 8 != 0) 0.dp else bottom.dp,
    )

    @JvmStatic
    fun symmetricPadding(modifier: Modifier, horizontal: Float, vertical: Float): Modifier = modifier.padding(horizontal.dp, vertical.dp)
}

object UiFunctions {
    @JvmStatic
    fun verticalScroll(modifier: Modifier, state: androidx.compose.foundation.ScrollState): Modifier = modifier.verticalScroll(state)

    @JvmStatic
    fun rememberScrollState(composer: androidx.compose.runtime.Composer): androidx.compose.foundation.ScrollState = ComposeMaterializer.rememberScrollState(composer)

    /** A colour (ARGB) as Compose keeps it. */
    @JvmStatic
    fun color(argb: Int): Long = Color(argb).value.toLong()
}

object Clips {
    @JvmStatic
    fun clip(modifier: Modifier, shape: Shape): Modifier = ClipModifiers.clip(modifier, shape)
}

object Arrangements {
    @JvmField val START = androidx.compose.foundation.layout.Arrangement.Start
    @JvmField val TOP = androidx.compose.foundation.layout.Arrangement.Top
}

object Colors {
    @JvmField val DEFAULT: Long = Color.Black.value.toLong()
}

object DefaultFillType {
    @JvmField val VALUE = 0
}

/** SolidColor. */
class SolidColor(color: Long) {
    val brush = androidx.compose.ui.graphics.SolidColor(Color(color.toULong()))
}

/** PathBuilder, whose nodes the Java code reads as a field. */
class PathBuilder(kind: Byte) {
    private val path = androidx.compose.ui.graphics.vector.PathBuilder()
    @JvmField var nodes: List<androidx.compose.ui.graphics.vector.PathNode> = emptyList()

    private fun step(block: androidx.compose.ui.graphics.vector.PathBuilder.() -> Unit) {
        path.block()
        nodes = path.nodes
    }

    fun moveTo(x: Float, y: Float) = step { moveTo(x, y) }
    fun lineTo(x: Float, y: Float) = step { lineTo(x, y) }
    fun lineToRelative(x: Float, y: Float) = step { lineToRelative(x, y) }
    fun horizontalLineTo(x: Float) = step { horizontalLineTo(x) }
    fun horizontalLineToRelative(x: Float) = step { horizontalLineToRelative(x) }
    fun verticalLineTo(y: Float) = step { verticalLineTo(y) }
    fun verticalLineToRelative(y: Float) = step { verticalLineToRelative(y) }
    fun curveTo(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = step { curveTo(x1, y1, x2, y2, x3, y3) }
    fun curveToRelative(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = step { curveToRelative(x1, y1, x2, y2, x3, y3) }
    fun reflectiveCurveTo(x1: Float, y1: Float, x2: Float, y2: Float) = step { reflectiveCurveTo(x1, y1, x2, y2) }
    fun reflectiveCurveToRelative(x1: Float, y1: Float, x2: Float, y2: Float) = step { reflectiveCurveToRelative(x1, y1, x2, y2) }
    fun close() = step { close() }
}

/** ImageVector.Builder, with the tint, blend mode and defaults of the compiled call. */
class ImageVectorBuilder(
    name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float, tint: Long, blendMode: Int, autoMirror: Boolean, defaults: Int,
) {
    private val builder = androidx.compose.ui.graphics.vector.ImageVector.Builder(name, width.dp, height.dp, viewportWidth, viewportHeight, autoMirror = autoMirror)

    fun build() = builder.build()

    companion object {
        @JvmStatic
        fun addPath(builder: ImageVectorBuilder, nodes: List<androidx.compose.ui.graphics.vector.PathNode>, fill: SolidColor) {
            builder.builder.addPath(nodes, fill = fill.brush)
        }
    }
}

object IconKt {
    @JvmStatic
    @Composable
    fun icon(icon: androidx.compose.ui.graphics.vector.ImageVector, description: String?, modifier: Modifier? = null, tint: Long = 0L) =
        androidx.compose.material3.Icon(icon, description, modifier ?: Modifier, Color(tint.toULong()))
}

object GroupIconHolder {
    @JvmField var icon: androidx.compose.ui.graphics.vector.ImageVector? = null
}

object PlaceIconHolder {
    @JvmField var icon: androidx.compose.ui.graphics.vector.ImageVector? = null
}

object NotesIconHolder {
    @JvmField var icon: androidx.compose.ui.graphics.vector.ImageVector? = null
}

/** The content colour, as an icon's tint. */
class Tints(@JvmField val tint: Long)

object TintLocals {
    @JvmField val LOCAL_TINT = LocalKey(androidx.compose.material3.LocalContentColor) { Tints((it as Color).value.toLong()) }
}

object LocalContext {
    @JvmField val LOCAL_CONTEXT = LocalKey(androidx.compose.ui.platform.LocalContext)
}

/** RowScope.weight(weight, fill), under another name. */
class SizeModifier(weight: Float, fill: Boolean) : Modifier by LayoutWeights.weight(weight, fill)

object ComposeUtils {
    @JvmStatic
    fun clickable(modifier: Modifier, enabled: Boolean, label: String?, onClick: Callback0, defaults: Int): Modifier =
        Modifiers.clickable(modifier, enabled, label, object : ClickAction { override fun invoke() = onClick() }, defaults)

    @JvmStatic
    fun materialize(composer: androidx.compose.runtime.Composer, modifier: Modifier): Modifier = ComposeMaterializer.materialize(composer, modifier)

    @JvmField val RECTANGLE_SHAPE: Shape = RectangleShape

    /** LaunchedEffect(key) running the block. */
    @JvmStatic
    fun launchedEffect(composer: androidx.compose.runtime.Composer, block: ComposeFunction2, key: Any?) = ComposeMaterializer.launchedEffect(composer, block, key)
}

/** A slot of content: a composable lambda of a scope (or of none), as the first commit's code passes it. */
class ContentSlot(private val lambda: Any) : (Any?, androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(scope: Any?, composer: androidx.compose.runtime.Composer, changed: Int) = ScreenCalls.run3(lambda, scope, composer, changed)
}

object CardKt {
    @JvmStatic
    @Composable
    fun card(modifier: Modifier) = Box(modifier)
}

/** A value of one argument (a sort key, a hide action). */
fun interface Mapper : (Any?) -> Any?

object StateFactoryHelper {
    @JvmStatic
    fun mutableStateOf(value: Any?): androidx.compose.runtime.MutableState<Any?> = androidx.compose.runtime.mutableStateOf(value)

    @JvmStatic
    fun sessionManager(context: android.content.Context) = EventDetailSource(context)

    @JvmStatic
    fun sessionFor(context: android.content.Context) = AppContainer.from(context)
}

class EmptyState
