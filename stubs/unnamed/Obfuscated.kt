/*
 * Stands for library names (kind 1 of stubs/): the obfuscated names of InvitationListContent, each joined to the
 * Compose (or Kotlin) name it stands for and handing on to it; the widget-row kinds' names, which no job reaches
 * yet, are plain.
 */
@file:Suppress("ClassName")

package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier

/** A composable body of three arguments (scope, composer, changed flags), as TriFunction, with its method named c. */
interface eq0 : TriFunction {
    fun c(receiver: Any?, composer: Any?, changed: Any?): Any?

    override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any? = c(
        when (receiver) {
            is ColumnScope -> jw(receiver)
            is RowScope -> l92(receiver)
            else -> receiver
        },
        composer, changed,
    )
}

/** kotlin.Unit. */
class h33 private constructor() {
    companion object {
        @JvmField val a = h33()
    }
}

/** ColumnScope. */
class jw(scope: ColumnScope) : ColumnScope by scope

/** RowScope. */
class l92(scope: RowScope) : RowScope by scope {
    companion object {
        @JvmStatic
        fun a(): Modifier = Modifier
    }
}

/** Modifier. */
class ak1(private val modifier: Modifier) : Modifier by modifier {
    fun e(other: Modifier) = ak1(modifier.then(other))

    /** A widget row's modifier (plain: no job reaches it yet). */
    fun d(other: iu0) = this
}

/** Composer.Empty. */
object ez {
    @JvmField val a: Any = androidx.compose.runtime.Composer.Empty
}

object xj1 {
    @JvmField val a = ak1(Modifier)
}

object vj2 {
    @JvmField val a = ak1(Modifier.fillMaxWidth())
    @JvmField val b = ak1(Modifier.fillMaxSize())
}

object w01 {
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

/** A node factory. */
fun interface b00 : NodeFactory

object bz {
    @JvmField val d = Any()
}

/** ComposeUiNode's constructor and setters. */
object az {
    @JvmField val b = b00 { ComposeNodes.factory.invoke() }
    @JvmField val e = ComposeNodes.setMeasurePolicy
    @JvmField val d = ComposeNodes.setLocals
    @JvmField val f = ComposeNodes.setKeyHash
    @JvmField val g = ComposeNodes.keyHashCheck
    @JvmField val c = ComposeNodes.setModifier
}

/** Updater. */
object gx2 {
    @JvmStatic
    fun e(composer: androidx.compose.runtime.Composer, setter: NodeSetter, value: Any?) = Updater.set(composer, setter, value)

    @JvmStatic
    fun b(composer: androidx.compose.runtime.Composer, keyHash: Int, setter: NodeSetter) = Updater.update(composer, keyHash, setter)

    @JvmStatic
    fun d(composer: androidx.compose.runtime.Composer, check: NodeCheck) = Updater.runCheck(composer, check)
}

/** columnMeasurePolicy. */
object fw {
    @JvmStatic
    fun a(arrangement: androidx.compose.foundation.layout.Arrangement.Vertical, alignment: androidx.compose.ui.Alignment.Horizontal, composer: androidx.compose.runtime.Composer, changed: Int) =
        hw(ColumnPolicies.column(arrangement, alignment, composer, changed))
}

/** A composable lambda of a row's content (a button's label). */
object a41 {
    @JvmStatic
    fun T(key: Int, body: TriFunction, composer: androidx.compose.runtime.Composer) = ComposeLambdas.row(key, body, composer)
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

object wh {
    @JvmStatic
    fun m(): Nothing = throw NoWhenBranchMatchedException()
}

// The widget rows' names (InvitationListContent kinds 1 and 2): plain until the widgets' issue uses them.
class tk1

object nh1 {
    @JvmStatic
    fun G(key: Any?, map: Map<*, *>): Any? = map[key]
}

object gq {
    @JvmStatic
    fun p(modifier: Modifier): Modifier = modifier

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

