// Stands for library names: Kotlin's kotlin.text functions isBlank, trim and take.
package unnamed

object StringUtils {
    fun isBlank(text: CharSequence): Boolean = text.isBlank()

    fun trim(text: CharSequence): CharSequence = text.trim()

    fun take(text: String, count: Int): String = text.take(count)
}
