/*
 * Builds the app's main screen from the local store. MainViewModel combines calendars, events,
 * hidden series, hidden titles and the hidden-account preference into an agenda that is sorted and
 * grouped by day, and it exposes accounts, calendars and hidden items as state flows that start
 * eagerly. MainContent puts MainScreen inside a theme for MainActivity, and MainScreen switches
 * between the agenda, accounts and settings tabs. Each change the user makes is written to the
 * store first, and Refresher.refresh runs after it. EventOrder and agendaDay decide where each
 * agenda row appears, so an event that started before today is listed under today.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.material3.Checkbox
import androidx.compose.foundation.selection.toggleable
import kotlinx.coroutines.flow.MutableStateFlow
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
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import com.lorlanex.app.sync.SyncWorker
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.lorlanex.app.LorlaNexApp
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.AndroidViewModel
import com.lorlanex.app.ui.MainActivity
import androidx.lifecycle.viewModelScope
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

/** The day an event is listed under: the day it starts, never before today. */
fun agendaDay(event: AgendaEntity, today: LocalDate, zone: ZoneId): LocalDate = maxOf(startDate(event, zone), today)

/** The main screen's data: the events of the visible calendars from today on, day by day; today and now are read at each change. */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    private val store = AppContexts.app(application).repository.store
    // The zone is captured once, when the model is built, and is used for every day computed in
    // the agenda.
    private val zone = ZoneId.systemDefault()

    // The preference file and the key inside it both use the name
    // HiddenAccountsUpdate.HIDDEN_ACCOUNTS.
    private val preferences = application.getSharedPreferences(HiddenAccountsUpdate.HIDDEN_ACCOUNTS, Context.MODE_PRIVATE)
    // toSet copies the returned set, so a value already emitted never shares the instance that
    // SharedPreferences holds. A missing key reads as an empty set.
    private fun hidden() = preferences.getStringSet(HiddenAccountsUpdate.HIDDEN_ACCOUNTS, emptySet())!!.toSet()

    /** The addresses of the accounts the user hid, again after each change. */
    val hiddenAccounts = MutableStateFlow(hidden())
    // The listener is kept in a field because SharedPreferences holds its listeners only weakly;
    // without the field it could be collected and hiddenAccounts would stop updating. A change to
    // any key re-reads the whole hidden set.
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> hiddenAccounts.value = hidden() }
        .also { preferences.registerOnSharedPreferenceChangeListener(it) }

    // Recomputed each time any of the five flows emits. Calendars are kept only when they are
    // enabled and their account is not hidden, and they are keyed by their key. Events whose
    // calendarId is not one of those keys are dropped. The result is a list of (day, events)
    // pairs, with days ascending from toSortedMap and each day sorted by EventOrder. It starts as
    // an empty list.
    val agenda = combine(
        store.observeCalendars(), store.observeEvents(0, Long.MAX_VALUE), store.observeHiddenSeries(), store.observeHiddenTitles(),
        hiddenAccounts,
    ) { calendars, events, hiddenSeries, hiddenTitles, hiddenAccounts ->
        val now = System.currentTimeMillis()
        // now and today are read inside the transform, so they only move forward when one of the
        // flows emits. A timed event that ends while nothing emits stays listed until the next
        // emission.
        val today = LocalDate.now(zone)
        val agendas = calendars.filter { it.enabled && it.accountName !in hiddenAccounts }.associateBy { it.key }
        val titleKeys = hiddenTitles.map { it.key }.toSet()
        // Example for an all-day event on day D: its end converts to D+1, so it is kept while D+1
        // > today, which means through D itself. A timed event that ended at 08:00 is dropped when
        // now is 09:00. An event running from yesterday to tomorrow is kept, and agendaDay places
        // it under today.
        events.filter { it.calendarId in agendas }
            .map { AgendaRepository.toEntity(it, agendas) }
            // All-day events end at UTC midnight after their last date (DateUtils), the others at their instant.
            .filter { if (it.allDay) DateUtils.toLocalDate(it.end) > today else it.end > now }
            .filterNot { it.isHidden(hiddenSeries, titleKeys) }
            .groupBy { agendaDay(it, today, zone) }
            .toSortedMap().map { (day, dayEvents) -> day to dayEvents.sortedWith(EventOrder) }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** What the user hid: series and titles. */
    val hiddenSeries = store.observeHiddenSeries().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    // Both hidden lists start empty and are collected eagerly, so HiddenSection shows nothing
    // until the store's first emission.
    val hiddenTitles = store.observeHiddenTitles().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    // The refresh runs after the store write in the same coroutine. An item that is neither
    // HiddenSeries nor HiddenTitle changes nothing, but it still triggers the refresh.
    fun unhide(item: Any) = viewModelScope.launch {
        when (item) {
            is HiddenSeries -> store.unhideSeries(item.calendarId, item.seriesId)
            is HiddenTitle -> store.unhideTitle(item.key)
        }
        Refresher.refresh(getApplication<Application>())
    }

    // Accounts and calendars are collected for the whole life of the model, so AccountsScreen
    // reads their current values without waiting.
    val accounts = store.observeAccounts().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    val calendars = store.observeCalendars().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun setVisible(calendar: Agenda, visible: Boolean) = viewModelScope.launch {
        // Only the copy's visible flag changes; the other fields are written back as they were.
        store.upsertCalendars(listOf(calendar.copy(visible = visible)))
        Refresher.refresh(getApplication<Application>())
    }

    /** Deletes the account with its calendars and their events. */
    fun remove(account: Account) = viewModelScope.launch {
        store.deleteAccount(account.id)
        Refresher.refresh(getApplication<Application>())
    }

    /** The phone's calendars that the sync brought. */
    val phoneCalendars = store.observeCalendars().map { all -> all.filter { it.kind == AgendaKind.DEVICE } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
}

/** What the app's activities show, by kind. Kind 0: MainActivity's agenda. */
class MainContent(private val activity: Context, private val kind: Byte) : ScreenContent {
    override val content: @Composable () -> Unit = {
        when (kind.toInt()) {
            // The view model is read from MainActivity's delegate, so this content needs activity
            // to be a MainActivity; with any other context the cast throws.
            0 -> MaterialTheme { Surface(Modifier.fillMaxSize()) { MainScreen((activity as MainActivity).`viewModel$delegate`.value as MainViewModel) } }
            else -> throw IllegalArgumentException("MainContent kind $kind")
        }
    }
}

/**
 * Both formats are fixed to French whatever the device locale is. "EEEE d MMMM" gives the weekday,
 * the day number and the month name in lower case, and AgendaScreen capitalises the first letter.
 */
private val dayFormat = DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.FRENCH)
private val timeFormat = DateTimeFormatter.ofPattern("HH:mm", Locale.FRENCH)

/** The app's tabs: the agenda, and the settings. */
@Composable
fun MainScreen(model: MainViewModel) {
    // The tab index survives configuration changes. 0 is the agenda, 1 the accounts, and any other
    // value shows the settings.
    var tab by rememberSaveable { mutableStateOf(0) }
    Column(Modifier.fillMaxSize()) {
        TabRow(tab) {
            Tab(tab == 0, { tab = 0 }, text = { Text("Agenda") })
            Tab(tab == 1, { tab = 1 }, text = { Text("Comptes") })
            Tab(tab == 2, { tab = 2 }, text = { Text("Réglages") })
        }
        when (tab) {
            0 -> AgendaScreen(model)
            1 -> AccountsScreen(model)
            else -> SettingsScreen(model)
        }
    }
}

/** The phone's calendars, the widgets to pin, the updates, as SettingsScreenLambda draws them. */
@Composable
fun SettingsScreen(model: MainViewModel) {
    val context = LocalContext.current
    val phone by model.phoneCalendars.collectAsState()
    // The read permission is checked once, when the screen first composes. Afterwards only the
    // launcher's result changes canRead.
    var canRead by remember { mutableStateOf(DeviceCalendars(context).hasPermission(android.Manifest.permission.READ_CALENDAR)) }
    val scope = rememberCoroutineScope()
    val ask = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        canRead = granted
        // After a grant, SyncWorker.run starts in the screen's scope so that phone calendars can
        // reach phoneCalendars.
        if (granted) scope.launch { SyncWorker.run(context) }
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        section(SettingsScreenLambda(21))
        // The branches are tried in order: without the permission only the request button appears,
        // with it and no phone calendars a message appears, otherwise each calendar's name is
        // listed.
        when {
            !canRead -> TextButton({ ask.launch(android.Manifest.permission.READ_CALENDAR) }) {
                SettingsScreenLambda(22).invoke(ButtonScope(this), Composer.of(currentComposer), 0)
            }
            phone.isEmpty() -> section(SettingsScreenLambda(23))
            else -> for (calendar in phone) Text(calendar.name, Modifier.padding(vertical = 4.dp))
        }
        HiddenSection(model)
        section(SettingsScreenLambda(15))
        UpdateSection()
        section(SettingsScreenLambda(14))
    }
}

/** The update banner (ComposeLambda 20) when a release is known, else an error's message, and the check. */
@Composable
fun UpdateSection() {
    val checker = (LocalContext.current.applicationContext as LorlaNexApp).lazyUpdateChecker.value as UpdateChecker
    val update by checker.state.flow.collectAsState()
    // The remembered state is overwritten with the latest update on every recomposition, so
    // ComposeLambda 20 always reads the current state through status.
    val status = remember { mutableStateOf<Any?>(null) }.apply { value = update }
    val scope = rememberCoroutineScope()
    // The check runs once for each checker instance when the section enters composition; the
    // button below repeats it on demand.
    LaunchedEffect(checker) { checker.check() }
    // For an UpdateError without info, its message is drawn as text while the when is evaluated,
    // and info becomes null, so the banner is not shown.
    val info = when (val state = update) {
        is UpdateAvailable -> state.info
        is UpdateReady -> state.info
        is UpdateError -> state.info ?: null.also { Text(state.message) }
        else -> null
    }
    if (info != null) ComposeLambda(info, checker, status, 20.toByte()).invoke(Composer.of(currentComposer), 0)
    TextButton({ scope.launch { checker.check() } }) {
        SettingsScreenLambda(25).invoke(ButtonScope(this), Composer.of(currentComposer), 0)
    }
}

/**
 * The accounts: each with its address, "Reconnecter" when its sign-in expired, "Retirer", its calendars to show
 * or hide, and "Masquer" (a hidden one is listed with "Réafficher"); then the sign-in to add a Google or a
 * Microsoft account.
 */
@Composable
fun AccountsScreen(model: MainViewModel) {
    val context = LocalContext.current
    val auth = (context as? MainActivity)?.authService
    val accounts by model.accounts.collectAsState()
    val calendars by model.calendars.collectAsState()
    val hidden by model.hiddenAccounts.collectAsState()
    // Builds a Mapper that adds the account's email to the received set or removes it from that
    // set, depending on hide.
    fun hiddenAccountsChange(account: Account, hide: Boolean) = Mapper { (it as Set<*>).let { set -> if (hide) set + account.email else set - account.email } }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        for (account in accounts) {
            // A hidden account shows only its address and the button that shows it again; continue
            // skips its calendars and its other actions.
            if (account.email in hidden) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(account.email, Modifier.weight(1f))
                    TextButton({
                        // The coroutine runs in the scope that StateFactoryHelper.sessionFor
                        // returns for this context, not in a composition scope, and inside it
                        // HiddenAccountsUpdate applies the removing Mapper.
                        CoroutineBuilders.launch(StateFactoryHelper.sessionFor(context).scope, null, null, { HiddenAccountsUpdate(hiddenAccountsChange(account, false), context, null, 3)(this) }, 3)
                    }) { SettingsScreenLambda(18).invoke(ButtonScope(this), Composer.of(currentComposer), 0) }
                }
                continue
            }
            // A Microsoft account signs in again with the Microsoft config, and any other account
            // with the Google config. auth is null when the context is not a MainActivity, and
            // then nothing happens.
            val reconnect = ValueProducer { auth?.signIn(if (account.source == AgendaKind.MICROSOFT) AuthConfig.MICROSOFT else AuthConfig.GOOGLE, account.email) }
            ComposeLambda(account, reconnect, ValueProducer { model.remove(account) }, 15.toByte()).invoke(Composer.of(currentComposer), 0)
            // The whole row is toggleable and the Checkbox has no handler of its own, so a tap
            // anywhere on the row calls setVisible with the new value.
            for (calendar in calendars.filter { it.accountId == account.id }) Row(Modifier.toggleable(calendar.visible) { model.setVisible(calendar, it) }, verticalAlignment = Alignment.CenterVertically) {
                Checkbox(calendar.visible, null)
                Text(calendar.name)
            }
            // hideAccount receives a callback that does nothing and the Mapper that adds the
            // email.
            TextButton({ CalendarViewsKt.hideAccount(context, object : Callback { override fun invoke() {} }, account.email, hiddenAccountsChange(account, true)) }) {
                SettingsScreenLambda(19).invoke(ButtonScope(this), Composer.of(currentComposer), 0)
            }
        }
        // A null email starts a sign-in for a new account rather than for an existing one.
        TextButton({ auth?.signIn(AuthConfig.GOOGLE, null) }) { Text("Ajouter un compte Google") }
        TextButton({ auth?.signIn(AuthConfig.MICROSOFT, null) }) { Text("Ajouter un compte Microsoft") }
    }
}

/** What the user hid, each shown again with "Réafficher". */
@Composable
fun HiddenSection(model: MainViewModel) {
    val series by model.hiddenSeries.collectAsState()
    val titles by model.hiddenTitles.collectAsState()
    // Hidden series are listed before hidden titles. The else branch casts to HiddenTitle because
    // the titles list provides every other item.
    for (item in series + titles) {
        val label = if (item is HiddenSeries) "Série « ${item.title} »" else "« ${(item as HiddenTitle).title} »"
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(label, Modifier.weight(1f))
            TextButton({ model.unhide(item) }) { SettingsScreenLambda(13).invoke(ButtonScope(this), Composer.of(currentComposer), 0) }
        }
    }
}

@Composable
fun AgendaScreen(model: MainViewModel) {
    val days by model.agenda.collectAsState()
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text("Mes Agendas", style = MaterialTheme.typography.headlineSmall)
        // The empty message still comes before an empty LazyColumn.
        if (days.isEmpty()) Text("Aucun événement à venir", Modifier.padding(top = 16.dp))
        LazyColumn {
            for ((day, events) in days) {
                item { Text(dayFormat.format(day).replaceFirstChar { it.uppercase() }, Modifier.padding(top = 16.dp, bottom = 4.dp), style = MaterialTheme.typography.titleMedium) }
                // Each day adds a header item and then events.size items, whose content
                // ComposeFunctionLambda kind 1 builds from the day's events.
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
        // A tap starts the detail activity with the intent that CalendarViewsKt builds for this
        // event.
        entityRow(event, zone) { context.startActivity(CalendarViewsKt.createEventDetailIntent(context, event)) }
    }
}

@Composable
private fun entityRow(event: AgendaEntity, zone: ZoneId, onClick: () -> Unit) {
    // Uses the event's real start, so an event that began before today but is listed under today
    // shows its original hour.
    val time = if (event.allDay) "Journée" else timeFormat.format(Instant.ofEpochMilli(event.start).atZone(zone))
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        // OR-ing in 0xff000000 forces full alpha: a colour stored as 0x3366cc is drawn as the
        // opaque 0xff3366cc.
        Box(Modifier.size(10.dp).clip(CircleShape).background(Color(event.color or 0xff000000.toInt())))
        Spacer(Modifier.width(10.dp))
        Text(time, Modifier.width(64.dp))
        Text(event.title)
    }
}
