// Stands for a library name: Kotlin's Iterable.contains.
package unnamed

object CollectionUtils {
    fun <T> containsElement(elements: Iterable<T>, element: T): Boolean = elements.contains(element)
}
