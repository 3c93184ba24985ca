package unnamed

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lorlanex.app.ui.MainActivity
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** The agenda's order within a day: all-day events first, then by start, then by title. */
val EventOrder: Comparator<AgendaEntity> = compareBy({ !it.allDay }, { it.start }, { it.title })

/** The day an event is listed under: its start date (all-day dates are UTC), never before today. */
fun agendaDay(event: AgendaEntity, today: LocalDate, zone: ZoneId): LocalDate {
    val start = if (event.allDay) DateUtils.toLocalDate(event.start) else Instant.ofEpochMilli(event.start).atZone(zone).toLocalDate()
    return maxOf(start, today)
}

/** The main screen's data: the events of the visible calendars from today on, day by day. */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val store = AppContexts.app(application).repository.store
    private val zone = ZoneId.systemDefault()
    private val today = LocalDate.now(zone)

    val agenda = combine(store.observeCalendars(), store.observeEvents(System.currentTimeMillis(), Long.MAX_VALUE)) { calendars, events ->
        val agendas = calendars.filter { it.enabled }.associateBy { it.key }
        events.filter { it.calendarId in agendas }
            .map { AgendaRepository.toEntity(it, agendas) }
            .groupBy { agendaDay(it, today, zone) }
            .toSortedMap().map { (day, dayEvents) -> day to dayEvents.sortedWith(EventOrder) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}

/** What the app's activities show, by kind. Kind 0: MainActivity's agenda. */
class MainContent(private val activity: Context, private val kind: Byte) : ScreenContent {
    override val content: @Composable () -> Unit = {
        when (kind.toInt()) {
            0 -> MaterialTheme { Surface(Modifier.fillMaxSize()) { AgendaScreen((activity as MainActivity).`viewModel$delegate`.value as MainViewModel) } }
            else -> throw IllegalArgumentException("MainContent kind $kind")
        }
    }
}

private val dayFormat = DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.FRENCH)
private val timeFormat = DateTimeFormatter.ofPattern("HH:mm", Locale.FRENCH)

@Composable
fun AgendaScreen(model: MainViewModel) {
    val days by model.agenda.collectAsState()
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text("Mes Agendas", style = MaterialTheme.typography.headlineSmall)
        if (days.isEmpty()) Text("Aucun événement à venir", Modifier.padding(top = 16.dp))
        LazyColumn {
            for ((day, events) in days) {
                item { Text(dayFormat.format(day).replaceFirstChar { it.uppercase() }, Modifier.padding(top = 16.dp, bottom = 4.dp), style = MaterialTheme.typography.titleMedium) }
                items(events.size, itemContent = itemContent(ComposeFunctionLambda(events, day, 1)))
            }
        }
    }
}

object AgendaEntityViews {
    /** One event of the agenda's day: its calendar's colour, its time and its title; a tap opens it. */
    @JvmStatic
    @Composable
    fun entityRow(event: AgendaEntity, day: LocalDate, zone: ZoneId) {
        val context = LocalContext.current
        entityRow(event, zone) { context.startActivity(eventIntent(context, event)) }
    }
}

@Composable
private fun entityRow(event: AgendaEntity, zone: ZoneId, onClick: () -> Unit) {
    val time = if (event.allDay) "Journée" else timeFormat.format(Instant.ofEpochMilli(event.start).atZone(zone))
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(10.dp).clip(CircleShape).background(Color(event.color or 0xff000000.toInt())))
        Spacer(Modifier.width(10.dp))
        Text(time, Modifier.width(64.dp))
        Text(event.title)
    }
}

/** The event detail of one event, by its key. */
fun eventIntent(context: Context, event: AgendaEntity): Intent =
    Intent().setClassName(context, "com.lorlanex.app.ui.EventDetailActivity").putExtra("id", event.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
