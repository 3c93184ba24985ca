// Stands for a library name: Kotlin's Iterable.toCollection.
package unnamed

object ListUtils {
    fun <T, C : MutableCollection<in T>> addAllTo(elements: Iterable<T>, destination: C): C = elements.toCollection(destination)
}
