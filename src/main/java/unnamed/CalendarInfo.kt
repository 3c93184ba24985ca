package unnamed

/** One calendar of an online account, as its service lists it. color is ARGB. */
data class CalendarInfo(
    val id: String,
    val name: String,
    val color: Int,
    val writable: Boolean,
    val primary: Boolean,
    val visible: Boolean,
)
