// Stands for a library name: Kotlin's string concatenation ("$a$b$c").
package unnamed

object StringUtils2 {
    fun concat(first: String?, second: String?, third: String?): String = "$first$second$third"

    /** A hash code's step: (hash of the value + hash) × multiplier. */
    @JvmStatic
    fun hashStep(value: Float, hash: Int, multiplier: Int): Int = (value.hashCode() + hash) * multiplier

    /** The builder with the value and the closing character, as text. */
    @JvmStatic
    fun appendAndClose(builder: StringBuilder, value: Float, close: Char): String = builder.append(value).append(close).toString()

    /** The first commit's copy of a row's content (a plain declaration: no job reaches it). */
    fun renderRow(index: Int, scope: IconRowScope, composer: Composer, enabled: Boolean) {
    }
}
