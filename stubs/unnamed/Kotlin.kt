/*
 * Stands for library names (kind 1 of stubs/): Kotlin standard library objects under the names the
 * first commit's Java code gives them, each handing on to the real one.
 */
package unnamed

import kotlin.reflect.KClass

/** kotlin.collections.EmptyList. */
object EmptyItems {
    @JvmField
    val INSTANCE: List<Nothing> = emptyList()
}

/** kotlin.collections.EmptySet. */
object EmptySet {
    @JvmField
    val INSTANCE: Set<Nothing> = emptySet()
}

/** Reflection.getOrCreateKotlinClass. */
object KotlinClasses {
    @JvmStatic
    fun of(klass: Class<*>): KClass<*> = klass.kotlin
}

/** lazy(LazyThreadSafetyMode.SYNCHRONIZED). */
class SynchronizedLazy(initializer: () -> Any?) : Lazy<Any?> by lazy(initializer)
