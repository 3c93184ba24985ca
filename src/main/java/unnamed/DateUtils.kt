package unnamed

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/** All-day dates are kept as the millis of their midnight in UTC, whatever the device's zone. */
object DateUtils {
    fun toEpochMillis(date: LocalDate): Long = date.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

    fun toLocalDate(millis: Long): LocalDate = Instant.ofEpochMilli(millis).atOffset(ZoneOffset.UTC).toLocalDate()
}
