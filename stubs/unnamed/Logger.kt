// Stands for a library name: Kotlin's error(), which throws IllegalStateException with the message.
package unnamed

object Logger {
    @JvmStatic
    fun fail(message: Any): Nothing = error(message)
}
