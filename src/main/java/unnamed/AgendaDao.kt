package unnamed

import kotlinx.coroutines.flow.Flow

/** The reads and writes of the database lorlanex.db. */
interface AgendaDao {
    /** Accounts by source, then email, again after each change. */
    fun observeAccounts(): Flow<List<AccountEntity>>

    suspend fun getAccounts(): List<AccountEntity>

    /** Calendars by source and account, the primary calendar first, then by name, again after each change. */
    fun observeCalendars(): Flow<List<CalendarEntity>>

    suspend fun getCalendars(): List<CalendarEntity>

    /** Hidden series by title, again after each change. */
    fun observeHiddenSeries(): Flow<List<HiddenSeries>>

    suspend fun getHiddenSeries(): List<HiddenSeries>

    /** Hidden titles by key, again after each change. */
    fun observeHiddenTitles(): Flow<List<HiddenTitle>>

    suspend fun getHiddenTitleKeys(): List<String>

    /** Events that overlap [from, until), by start, again after each change. */
    fun observeEvents(from: Long, until: Long): Flow<List<EventEntity>>

    suspend fun getEvent(id: String): EventEntity?

    suspend fun upsertAccount(account: AccountEntity)

    /** Removes the account with its calendars and their events. */
    suspend fun deleteAccount(id: String)

    suspend fun upsertCalendars(calendars: List<CalendarEntity>)

    /** Puts these events in place of all the calendar's stored events. */
    suspend fun replaceEvents(calendarId: String, events: List<EventEntity>)

    suspend fun hideSeries(series: HiddenSeries)

    suspend fun unhideSeries(calendarId: String, seriesId: String)

    suspend fun hideTitle(title: HiddenTitle)

    suspend fun unhideTitle(key: String)
}
