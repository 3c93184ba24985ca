// Stands for library names: Kotlin's kotlin.text functions isBlank, trim and take, and string concatenation.
package unnamed

object StringUtils {
    fun isBlank(text: CharSequence): Boolean = text.isBlank()

    fun trim(text: CharSequence): CharSequence = text.trim()

    fun take(text: String, count: Int): String = text.take(count)

    @JvmStatic
    fun concat(first: String?, second: String?, third: String?): String = "$first$second$third"
}
