// Stands for a library name: Kotlin's Pair, as `name to value` builds it, for a named field.
package unnamed

typealias NamedValue = Pair<String, Any?>
