/*
 * Plain declarations for the obfuscated names that only LayoutGroupingUtils, the first commit's copy
 * of Compose's ordering of semantics nodes, uses: code that nothing in the app runs. Just the members that code reads and calls.
 */
@file:Suppress("ClassName")

package unnamed

/** A semantics node: c its layout node, d its configuration, g its id; h() its bounds; j(7, node) its children. */
class ag2(@JvmField val c: NodeLayout, @JvmField val d: uf2, @JvmField val g: Int) {
    fun h() = n52(0f, 0f, 0f, 0f)

    companion object {
        @JvmStatic
        fun j(flags: Int, node: ag2): List<ag2> = emptyList()
    }
}

class NodeLayout(@JvmField val E: a51)

/** LayoutDirection. */
enum class a51 { Ltr, Rtl }

/** A semantics configuration, f its properties. */
class uf2(@JvmField val f: SemanticsPropertyMap)

class SemanticsPropertyMap {
    fun g(key: ig2): Any? = null
}

/** A semantics property key. */
class ig2

object eg2 {
    /** Whether the node is a traversal group. */
    @JvmField val m = ig2()
}

/** A rectangle: a left, b top, c right, d bottom. */
class n52(@JvmField val a: Float, @JvmField val b: Float, @JvmField val c: Float, @JvmField val d: Float)

/** Pair: f first, g second. */
class zv1(@JvmField val f: Any?, @JvmField val g: Any?)

/** An int-keyed map: h sets, b gets. */
class em1 {
    private val entries = HashMap<Int, Any?>()

    fun h(key: Int, value: Any?) {
        entries[key] = value
    }

    fun b(key: Int): Any? = entries[key]
}

object pz0 {
    @JvmField val a = em1()
}

/** A one-argument function, h invoking it. */
fun interface u5 {
    fun h(value: Any?): Any?
}

object kv {
    /** sortWith. */
    @JvmStatic
    fun d0(list: MutableList<Any?>, comparator: Comparator<Any?>) = list.sortWith(comparator)
}

/** The bounds comparators. */
class xm0 private constructor() : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?) = 0

    companion object {
        @JvmField val c = xm0()
        @JvmField val e = xm0()
        @JvmField val f = xm0()
    }
}

class q70(inner: Comparator<Any?>, kind: Byte) : Comparator<Any?> {
    constructor(base: xm0) : this(base, 0)

    override fun compare(first: Any?, second: Any?) = 0
}

class hg2 private constructor() {
    companion object {
        @JvmField val i = hg2()
    }
}

class bx(order: hg2, kind: Byte) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?) = 0
}
