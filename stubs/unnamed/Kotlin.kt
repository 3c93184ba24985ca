/*
 * Stands for library names (kind 1 of stubs/): Kotlin standard library objects under the names the
 * first commit's Java code gives them, each handing on to the real one.
 */
package unnamed

import kotlin.reflect.KClass

/** kotlin.Unit. */
object Done {
    @JvmField
    val INSTANCE: Unit = Unit
}

/** kotlin.collections.EmptyList. */
object EmptyItems {
    @JvmField
    val INSTANCE: List<Nothing> = emptyList()
}

/** Reflection.getOrCreateKotlinClass. */
object KotlinClasses {
    @JvmStatic
    fun of(klass: Class<*>): KClass<*> = klass.kotlin
}

/** lazy(LazyThreadSafetyMode.SYNCHRONIZED). */
class SynchronizedLazy(initializer: () -> Any?) : Lazy<Any?> by lazy(initializer)
