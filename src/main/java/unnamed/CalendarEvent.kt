package unnamed

/**
 * One event read from an online calendar. All-day events start and end at midnight UTC of their
 * dates (see DateUtils), the end being the day after the last one.
 */
data class CalendarEvent(
    val id: String,
    val title: String,
    val location: String?,
    val startMillis: Long,
    val endMillis: Long,
    val allDay: Boolean,
    val link: String?,
    val recurrenceId: String?,
    val description: String?,
    val attendees: List<Attendee>,
)
