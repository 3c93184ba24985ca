// Stands for library names: Kotlin's string concatenation ("$a$b$c", as the first commit's code calls it) and
// StringBuilder's append of a value and a closing character.
package unnamed

object StringUtils {
    @JvmStatic
    fun concat(first: String?, second: String?, third: String?): String = "$first$second$third"

    /** The builder with the value and the closing character, as text. */
    @JvmStatic
    fun appendAndClose(builder: StringBuilder, value: Float, close: Char): String = builder.append(value).append(close).toString()
}
