// Stands for a library name: Kotlin's string concatenation ("$a$b$c").
package unnamed

object StringUtils2 {
    fun concat(first: String?, second: String?, third: String?): String = "$first$second$third"

    /** The first commit's copy of a row's content (a plain declaration: no job reaches it). */
    fun renderRow(index: Int, scope: IconRowScope, composer: Composer, enabled: Boolean) {
    }
}
