// Stands for a library name: Kotlin's string concatenation ("$a$b$c").
package unnamed

object StringUtils2 {
    fun concat(first: String?, second: String?, third: String?): String = "$first$second$third"
}
