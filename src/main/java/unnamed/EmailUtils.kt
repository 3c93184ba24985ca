package unnamed

object EmailUtils {
    // Two addresses are the same when both are known and equal, case aside.
    fun same(first: String?, second: String?): Boolean =
        first != null && second != null && first.equals(second, ignoreCase = true)
}
