package unnamed

/**
 * A new event as the form fills it in. An empty location or description means none. All-day
 * drafts start and end at midnight UTC of their dates (see DateUtils).
 */
class EventDraft(
    @JvmField val title: String,
    @JvmField val location: String,
    @JvmField val description: String,
    @JvmField val startMillis: Long,
    @JvmField val endMillis: Long,
    @JvmField val allDay: Boolean,
) {
    // Google calls the title "summary".
    val summary: String get() = title
}
