// Stands for library names: Kotlin's error(), which throws IllegalStateException with the message, and its
// NoWhenBranchMatchedException.
package unnamed

object Logger {
    @JvmStatic
    fun fail(message: Any): Nothing = error(message)

    @JvmStatic
    fun noWhenBranchMatched(): Nothing = throw NoWhenBranchMatchedException()
}
