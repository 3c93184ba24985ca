package unnamed

import kotlinx.serialization.Serializable

/** One person invited to an event. The database keeps an event's attendees as JSON. */
@Serializable
data class Attendee(
    @JvmField val name: String?,
    @JvmField val email: String?,
    @JvmField val response: ResponseStatus,
    @JvmField val organizer: Boolean,
    @JvmField val optional: Boolean,
)
