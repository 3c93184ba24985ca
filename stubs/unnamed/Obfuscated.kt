/*
 * Stands for library names: the obfuscated names of InvitationListContent and CalendarHeaderContent, each joined to
 * the Compose, Glance (or Kotlin) name it stands for and handing on to it; the names that only the kinds nothing
 * constructs use (widget rows, agenda items, an account, a message with a button) are plain declarations.
 */
@file:Suppress("ClassName")

package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.glance.action.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier

/** A composable body of three arguments (scope, composer, changed flags), as TriFunction, with its method named c. */
interface eq0 : TriFunction {
    fun c(receiver: Any?, composer: Any?, changed: Any?): Any?

    override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any? = c(
        when (receiver) {
            is ColumnScope -> jw(receiver)
            is RowScope -> l92(receiver)
            is androidx.compose.foundation.layout.PaddingValues -> sv1(receiver)
            else -> receiver
        },
        composer, changed,
    )
}

/** ColumnScope. */
class jw(scope: ColumnScope) : ColumnScope by scope

/** RowScope. */
class l92(scope: RowScope) : RowScope by scope {
    companion object {
        /** A GlanceModifier for a row's cell. */
        @JvmStatic
        fun a() = zr0()
    }
}

/** Modifier. */
open class ak1(private val modifier: Modifier) : Modifier by modifier {
    fun e(other: Modifier) = ak1(modifier.then(other))

    /** A widget row's modifier (plain: nothing constructs the widget rows). */
    fun d(other: iu0) = this
}

/** Modifier, the empty one. */
class xj1 private constructor() : ak1(Modifier) {
    companion object {
        @JvmField val a = xj1()
    }
}

object vj2 {
    @JvmField val a = ak1(Modifier.fillMaxWidth())
    @JvmField val b = ak1(Modifier.fillMaxSize())
}

object w01 {
    /** A cleared slot's marker, and storing it (plain: for SlotCancellable, the first commit's copy of a channel's part, which nothing runs). */
    @JvmField val A = Any()

    @JvmStatic
    fun L(slots: Array<Any?>, index: Long, value: Any?) {
        slots[index.toInt() and slots.size - 1] = value
    }

    /** Modifier.padding(all). */
    @JvmStatic
    fun E(modifier: Modifier, all: Float) = ak1(modifier.then(Builders.padding(Modifier, all, all, all, all, 0)))

    /** The modifier within the scaffold's padding. */
    @JvmStatic
    fun D(modifier: Modifier, scope: sv1) = ak1(modifier.then(Modifier.padding(scope)))

    /** A Glance modifier with a click. */
    @JvmStatic
    fun n(modifier: zr0, action: o92) = zr0(modifier.modifier.clickable(action.action))

    @JvmStatic
    fun H(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int) = ak1(Builders.padding(modifier, start, top, end, bottom, defaults))
}

/** A click. */
interface op0 : Callback0

object wb3 {
    @JvmStatic
    fun z(modifier: Modifier, enabled: Boolean, label: String?, onClick: op0, defaults: Int) = ak1(ComposeUtils.clickable(modifier, enabled, label, onClick, defaults))

    @JvmStatic
    fun X(composer: androidx.compose.runtime.Composer, modifier: Modifier) = ak1(ComposeUtils.materialize(composer, modifier))
}

/** CompositionLocalMap. */
class gy1(map: CompositionLocalMap) : CompositionLocalScope(map)

/** A column's measure policy. */
class hw(policy: androidx.compose.ui.layout.MeasurePolicy) : androidx.compose.ui.layout.MeasurePolicy by policy

object w7 {
    @JvmField val g = androidx.compose.foundation.layout.Arrangement.Top
}

object w42 {
    @JvmField val s = androidx.compose.ui.Alignment.Start
    @JvmField val k = androidx.compose.ui.Alignment.Center
}

object bz {
    @JvmField val d = Any()
}

/** columnMeasurePolicy. */
object fw {
    @JvmStatic
    fun a(arrangement: androidx.compose.foundation.layout.Arrangement.Vertical, alignment: androidx.compose.ui.Alignment.Horizontal, composer: androidx.compose.runtime.Composer, changed: Int) =
        hw(ColumnPolicies.column(arrangement, alignment, composer, changed))
}

/** A composable lambda of a row's content (a button's label). */
class xx(private val lambda: Any) : (RowScope, androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: androidx.compose.runtime.Composer, changed: Int) = ScreenCalls.run3(lambda, scope, composer, changed)
}

object a41 {
    @JvmStatic
    fun T(key: Int, body: TriFunction, composer: androidx.compose.runtime.Composer) = xx(ComposeLambdas.row(key, body, composer))

    /** actionParametersOf. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun L(pairs: Array<i3>) = am1(androidx.glance.action.actionParametersOf(*pairs.map { (it.key.key as androidx.glance.action.ActionParameters.Key<Any>) to it.value!! }.toTypedArray()))

    /** An account's row (plain: the accounts tab draws its rows through ListFactory.accountRow). */
    @JvmStatic
    fun a(account: k2, first: zp0, second: zp0, composer: Composer, changed: Int) {
    }

    /** mutableListOf (LayoutGroupingUtils'). */
    @JvmStatic
    fun M(elements: Array<out Any?>) = mutableListOf(*elements)
}

/** The theme's text styles: j body, k small body, l label. */
class z13(@JvmField val j: TextStyleSpec, @JvmField val k: TextStyleSpec, @JvmField val l: TextStyleSpec)

/** A composition value as the obfuscated code reads it. */
class df0(@JvmField val key: LocalKey)

object b23 {
    @JvmField val a = df0(LocalKey(ThemeReads.typography()) {
        val t = it as androidx.compose.material3.Typography
        z13(TextStyleSpec(t.bodyMedium), TextStyleSpec(t.bodySmall), TextStyleSpec(t.labelSmall))
    })
}

/** The theme's colours: s muted text, w error. */
class uv(@JvmField val s: Long, @JvmField val w: Long)

object wv {
    @JvmField val a = df0(LocalKey(ThemeReads.colorScheme()) {
        val c = it as androidx.compose.material3.ColorScheme
        uv(c.onSurfaceVariant.value.toLong(), c.error.value.toLong())
    })
}

object gv {
    /** joinToString(separator). */
    @JvmStatic
    fun o0(items: Iterable<*>, separator: CharSequence, prefix: Any?, postfix: Any?, transform: Any?, defaults: Int) = items.joinToString(separator)

    @JvmStatic
    fun y0(items: Iterable<*>, count: Int) = items.take(count)
}

object yi {
    @JvmStatic
    fun a0(items: Array<*>) = items.filterNotNull()
}

/** The month a widget shows (its header's and its rows' state). */
class tk1(@JvmField val a: java.time.YearMonth)

// The widget rows' names (InvitationListContent kinds 1 and 2, which nothing constructs: the widgets draw their
// grid in their own code): plain declarations.

object nh1 {
    @JvmStatic
    fun G(key: Any?, map: Map<*, *>): Any? = map[key]
}

object gq {
    @JvmStatic
    fun p(modifier: Any?): Modifier = Modifier

    @JvmStatic
    fun r(modifier: Any?): ak1 = xj1.a
}

object xr0 {
    @JvmField val a = Any()
}

object jb0 {
    @JvmField val a = Any()
}

class iu0(value: Any?)

object r90 {
    @JvmStatic
    fun e(modifier: Any?, flags: Int, content: Any?, composer: Any?, changed: Int, defaults: Int) {
    }
}


// CalendarHeaderContent's names: kind 0 (the detail's event or its not-found message) is the app's and Compose's, the month
// header (kind 1) Glance's; the agenda items (kind 2), the account (kind 3) and the message with a button, which
// nothing constructs, are plain declarations.
/** An event as the detail shows it (AgendaEntity). */
interface ci0

/** A calendar (CalendarEntity). */
interface kq

/** The padding a scaffold gives its content. */
class sv1(padding: androidx.compose.foundation.layout.PaddingValues) : androidx.compose.foundation.layout.PaddingValues by padding
class k2
/** GlanceModifier. */
class zr0(@JvmField val modifier: androidx.glance.GlanceModifier = androidx.glance.GlanceModifier)
/** ActionParameters. */
class am1(@JvmField val parameters: androidx.glance.action.ActionParameters)
/** ActionParameters.Key. */
class h3(@JvmField val key: androidx.glance.action.ActionParameters.Key<*>)
/** ActionParameters.Pair. */
class i3(@JvmField val key: h3, @JvmField val value: Any?)
/** actionRunCallback. */
class o92(action: Class<*>, parameters: am1) {
    @Suppress("UNCHECKED_CAST")
    @JvmField val action = androidx.glance.appwidget.action.actionRunCallback(action as Class<androidx.glance.appwidget.action.ActionCallback>, parameters.parameters)
}
/** actionStartActivity. */
class dn2(activity: Class<*>, parameters: am1) {
    @Suppress("UNCHECKED_CAST")
    @JvmField val action = androidx.glance.action.actionStartActivity(activity as Class<android.app.Activity>, parameters.parameters)
}
class i72
class ef0(@JvmField val t: i72)
/** A font size, in sp. */
class kw2(@JvmField val size: Long)
/** FontWeight. */
class bo0(@JvmField val weight: Int)
class as2
/** A widget text's TextStyle: its size and weight. */
class fw2(style: i72, size: kw2, weight: bo0, decoration: as2, defaults: Int) {
    @JvmField val style = androidx.glance.text.TextStyle(fontSize = androidx.compose.ui.unit.TextUnit(size.size.toFloat(), androidx.compose.ui.unit.TextUnitType.Sp),
        fontWeight = if (weight.weight >= 700) androidx.glance.text.FontWeight.Bold else androidx.glance.text.FontWeight.Normal)
}
class fi(kind: Byte)

interface ln2 {
    fun getValue(): Any?
}

interface fn1 : ln2

interface zp0 : ComposeBlock

/** Box's measure policy. */
class zh1(policy: androidx.compose.ui.layout.MeasurePolicy) : androidx.compose.ui.layout.MeasurePolicy by policy

object pn {
    @JvmStatic
    fun c(alignment: androidx.compose.ui.Alignment, propagateMinConstraints: Boolean) = zh1(AlignmentUtils.boxPolicy(alignment, propagateMinConstraints))
}

/** Arrangement.spacedBy(space). */
class ji(space: Float, alignment: fi) :
    androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical by androidx.compose.foundation.layout.Arrangement.spacedBy(androidx.compose.ui.unit.Dp(space))

/** The event card (CalendarViewsKt.eventCard). */
object ri0 {
    @JvmStatic
    fun d(event: ci0, agenda: kq?, modifier: Modifier, composer: Composer, changed: Int) =
        CalendarViewsKt.eventCard(event as AgendaEntity, agenda as CalendarEntity?, modifier, composer as Composer, changed)
}

/** A state, as the obfuscated code reads it. */
class StateRef(private val state: androidx.compose.runtime.MutableState<Any?>) : fn1 {
    override fun getValue(): Any? = state.value
}

/** The month widget as its header reads it: the month's action key, and whether it has the agenda view. */
interface xk1 {
    fun e0(): Boolean

    companion object {
        @JvmField val e = h3(CalendarAgendaWidget.DELTA_KEY)
    }
}

object mo0 {
    @JvmField val a: java.time.format.DateTimeFormatter = java.time.format.DateTimeFormatter.ofPattern("MMMM yyyy", java.util.Locale.FRANCE)
    @JvmField val d: java.time.format.DateTimeFormatter = java.time.format.DateTimeFormatter.ofPattern("MMMM yyyy", java.util.Locale.FRANCE)

    @JvmStatic
    fun a(text: String) = text.replaceFirstChar { it.uppercase() }
}

object c00 {
    @JvmField val e = LocalKey.reading { ef0(i72()) }
}

object lw2 {
    @JvmStatic
    fun c(sp: Int) = sp.toLong()
}

object v90 {
    /** Glance's Text. */
    @JvmStatic
    fun l(text: String, modifier: zr0, style: fw2, maxLines: Int, composer: Composer, changed: Int, defaults: Int) =
        compose(composer) { androidx.glance.text.Text(text, modifier.modifier, style.style, maxLines) }
}

object v01 {
    @JvmField val f0 = h3(NEW_EVENT_DATE_KEY)

    /** An icon that runs the action (o92) or starts the activity (dn2) when tapped. */
    @JvmStatic
    fun h(icon: Int, description: String, action: Any, size: Float, composer: Composer, changed: Int) = compose(composer) {
        androidx.glance.Image(androidx.glance.ImageProvider(icon), description,
            androidx.glance.GlanceModifier.clickable((action as? o92)?.action ?: (action as dn2).action))
    }
}

class ea(item: kq, kind: Byte) : eq0 {
    override fun c(receiver: Any?, composer: Any?, changed: Any?): Any? = Unit
}

class mk(block: zp0, item: kq, state: fn1, kind: Byte) : op0 {
    override fun invoke() {
    }
}

class iy(private val label: String, private val kind: Byte) : eq0 {
    override fun c(receiver: Any?, composer: Any?, changed: Any?): Any? = compose(composer) { androidx.compose.material3.Text(label) }
}

object aa {
    @JvmStatic
    fun b(content: xx, onClick: op0, modifier: Any?, enabled: Boolean, colors: Any?, padding: Any?, composer: Composer, changed: Int) {
    }
}
