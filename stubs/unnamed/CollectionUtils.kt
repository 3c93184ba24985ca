// Stands for library names: Kotlin's Iterable.contains, sortedWith and mapCapacity.
package unnamed

object CollectionUtils {
    fun <T> containsElement(elements: Iterable<T>, element: T): Boolean = elements.contains(element)

    @JvmStatic
    fun <T> sortedWith(items: Iterable<T>, comparator: Comparator<in T>): List<T> = items.sortedWith(comparator)

    @JvmStatic
    fun mapCapacity(expectedSize: Int): Int = when {
        expectedSize < 3 -> expectedSize + 1
        expectedSize < (1 shl 30) -> (expectedSize / 0.75f + 1.0f).toInt()
        else -> Int.MAX_VALUE
    }
}

