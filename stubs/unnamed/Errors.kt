// Stands for library names: Kotlin's error(), which throws IllegalStateException with the message, and its
// NoWhenBranchMatchedException, as the first commit's Java code calls them.
package unnamed

object Errors {
    @JvmStatic
    fun illegalState(message: Any): Nothing = error(message)

    @JvmStatic
    fun noWhenBranchMatched(): Nothing = throw NoWhenBranchMatchedException()
}
