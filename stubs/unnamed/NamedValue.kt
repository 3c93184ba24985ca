// Stands for a library name: Kotlin's Pair, for a named value, as the first commit's Java code builds and reads it.
package unnamed

class NamedValue(@JvmField val name: Any?, @JvmField val widgetClass: Any?)
