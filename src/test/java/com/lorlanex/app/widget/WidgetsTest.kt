/*
 * Composes the app's Glance widgets as a launcher would show them and reads their texts back from
 * the Android views: next-event, month, month-and-day and agenda widgets. placed binds an id to a
 * receiver in the AppWidgetManager shadow and returns its GlanceId. views composes a widget at 250
 * by 320 dp into RemoteViews and applies them in an AppWidgetHostView, and texts walks the result,
 * asking each list's adapter for its rows. Actions run either through a direct onAction call or
 * through tap, which clicks the real view and follows Glance's trampoline activity to the activity
 * finally started. The last test instead lets the receivers and Glance sessions run under
 * WorkManager and polls the shadow's shown view through home.
 */
package com.lorlanex.app.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.appwidget.AppWidgetHostView
import android.widget.AdapterView
import android.widget.TextView
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.ExperimentalGlanceApi
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import androidx.work.impl.WorkManagerImpl
import androidx.glance.GlanceId
import androidx.glance.action.actionParametersOf
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.compose
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import com.lorlanex.app.LorlaNexApp
import com.lorlanex.app.data.CalendarSource
import com.lorlanex.app.ui.EventDetailActivity
import com.lorlanex.app.ui.Screen
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import unnamed.CalendarAgendaWidget
import unnamed.CalendarEntity
import unnamed.EventEntity

/** The widgets as Glance composes them for the launcher, read back from their views. */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalGlanceApi::class)
class WidgetsTest {
    private val app = RuntimeEnvironment.getApplication() as LorlaNexApp
    private val zone = ZoneId.systemDefault()
    /**
     * The day in the default zone that all test events are placed from.
     */
    private val today = LocalDate.now(zone)
    private val dao get() = app.repository.store

    /**
     * Epoch milliseconds of the whole hour on that day in the default zone.
     */
    private fun at(day: LocalDate, hour: Int) = day.atTime(hour, 0).atZone(zone).toInstant().toEpochMilli()

    /**
     * A one-hour timed event titled Titre plus its id.
     */
    private fun event(id: String, calendar: String, day: LocalDate, hour: Int) =
        EventEntity(id, calendar, "Titre $id", null, at(day, hour), at(day, hour + 1), false, null, null, null, null)

    @Before
    fun settle() = runBlocking { app.appScope.coroutineContext.job.children.forEach { it.join() } }

    /** A widget the launcher placed, with its receiver (ids of this class's own: Glance keeps widget states for the JVM). */
    private fun placed(appWidgetId: Int, receiver: Class<*>): GlanceId {
        val info = AppWidgetProviderInfo().apply { provider = ComponentName(app, receiver) }
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(appWidgetId, info)
        // Each test uses its own id, except for 17, which shown binds again on every call that
        // uses its default.
        return GlanceAppWidgetManager(app).getGlanceIdBy(appWidgetId)
    }

    /** The widget's views, laid out in a launcher's AppWidgetHostView, where Android fills a widget's lists. */
    private fun views(widget: GlanceAppWidget, id: GlanceId): View =
        runBlocking { widget.compose(app, id, size = DpSize(250.dp, 320.dp)) }.apply(app, AppWidgetHostView(app)).apply {
            // Measured at exactly 250 by 320 pixels, which equals the dp size at Robolectric's
            // default density of one, and then laid out.
            measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY))
            layout(0, 0, measuredWidth, measuredHeight)
        }

    /**
     * By default the widget is composed as if placed under id 17 with the next-event receiver; the
     * widget instance passed in decides what gets drawn.
     */
    private fun shown(widget: GlanceAppWidget, id: GlanceId = placed(17, NextEventWidgetReceiver::class.java)): List<String> = texts(views(widget, id))

    /**
     * Empty TextViews are skipped, and an AdapterView is read through its adapter row by row, so
     * every row counts even before it becomes a child view.
     */
    private fun texts(view: View): List<String> = when {
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        view is AdapterView<*> -> (0 until view.count).flatMap { texts(view.adapter.getView(it, null, view)) }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** What the launcher shows of the widget once the app's update drew it (in its Glance session, which stays open a while). */
    private fun home(appWidgetId: Int, until: (List<String>) -> Boolean): List<String> {
        // Up to 100 passes, each of 100 ms of looper time plus 100 ms of sleep. The last texts are
        // returned even if until never held, and a null view before the first update counts as
        // empty.
        var shows = emptyList<String>()
        for (pass in 1..100) {
            shows = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(appWidgetId)?.let { texts(it) }.orEmpty()
            if (until(shows)) break
            // Glance times its frames on the main looper, whose clock Robolectric moves only when told.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(100)
        }
        return shows
    }

    /** Lets Android deliver what was sent, then the app's background work end. */
    private fun delivered() {
        // Twenty idles of the main looper, 50 ms apart, let broadcasts and posted work run, and
        // then the app scope's jobs are joined.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        runBlocking { app.appScope.coroutineContext.job.children.forEach { it.join() } }
    }

    /** Taps what shows the label (a text or an icon's description) as a launcher does; the activity it starts, through Glance's trampoline for a list item. */
    private fun tap(widget: GlanceAppWidget, id: GlanceId, label: String): Intent? {
        // Every view, in depth-first order, with the root first.
        fun all(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
        // first throws if no view shows the label.
        val shows = all(views(widget, id)).first { (it as? TextView)?.text?.toString() == label || it.contentDescription?.toString() == label }
        // Walks up from the matching view, starting with itself, to the nearest view that has a
        // click listener, and clicks that.
        generateSequence(shows) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        delivered()
        val started = shadowOf(app).nextStartedActivity
        // Any other start is returned as is. The trampoline is launched for real, so it can fire
        // the list item's own intent.
        if (started?.component?.className != "androidx.glance.appwidget.action.InvisibleActionTrampolineActivity") return started
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup()
        delivered()
        // The activity that the trampoline started.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun nextEventShowsTheComingEventOfTheShownCalendarsOrSaysWhyNot() = runBlocking {
        // Before any calendar exists, AgendaScreen shows only the Choisissez vos agendas prompt.
        assertEquals(listOf("Choisissez vos agendas"), shown(unnamed.AgendaScreen()))
        dao.upsertCalendars(listOf(
            CalendarEntity("shown", CalendarSource.GOOGLE, null, "a", "r", "Ana", 0, true, true, false),
            CalendarEntity("hidden", CalendarSource.GOOGLE, null, "a", "r2", "Caché", 0, true, false, false),
        ))
        // With a calendar but no events, only Rien de prévu is shown.
        assertEquals(listOf("Rien de prévu"), shown(unnamed.AgendaScreen()))
        val tomorrow = today.plusDays(1)
        // Inserted out of order, with the hidden calendar's 08:00 event the earliest, so Titre a
        // right after Demain proves both the sort and the filter.
        dao.replaceEvents("shown", listOf(event("b", "shown", tomorrow, 15), event("a", "shown", tomorrow, 9), event("c", "shown", tomorrow, 11)))
        dao.replaceEvents("hidden", listOf(event("x", "hidden", tomorrow, 8)))
        val texts = shown(unnamed.AgendaScreen())
        assertEquals(listOf("Demain", "Titre a"), texts.take(2))
    }

    @Test
    fun aTapSelectsADayOfTheMonthAndDayWidget() = runBlocking {
        dao.upsertCalendars(listOf(CalendarEntity("shown", CalendarSource.GOOGLE, null, "a", "r", "Ana", 0, true, true, false)))
        val tomorrow = today.plusDays(1)
        dao.replaceEvents("shown", listOf(event("b", "shown", tomorrow, 15), event("a", "shown", tomorrow, 9)))
        val id = placed(18, MonthDayWidgetReceiver::class.java)
        // Before a day is picked, the agenda part shows today, which has no events.
        assertEquals(listOf("Aujourd'hui", "Rien de prévu"), shown(unnamed.MonthDayWidgetState(), id).takeLast(2))
        // SelectDay receives tomorrow as an epoch day, and the next composition lists tomorrow's
        // two events in time order.
        SelectDay().onAction(app, id, actionParametersOf(CalendarAgendaWidget.DAY_KEY to tomorrow.toEpochDay()))
        assertEquals(listOf("Demain", "Titre a", "Titre b"), shown(unnamed.MonthDayWidgetState(), id).takeLast(3))
        // The month widget heads its grid with the month.
        assertEquals(java.time.format.DateTimeFormatter.ofPattern("MMMM yyyy", java.util.Locale.FRANCE).format(today).replaceFirstChar { it.uppercase() }, shown(CalendarAgendaWidget(), id).first())
    }

    @Test
    fun theMonthWidgetsArrowsShowTheNextMonthAndItsTitleThisOneAndADayTapSelectsIt() = runBlocking {
        val id = placed(20, MonthWidgetReceiver::class.java)
        val title = java.time.format.DateTimeFormatter.ofPattern("MMMM yyyy", java.util.Locale.FRANCE)
        fun month(offset: Long) = title.format(today.plusMonths(offset)).replaceFirstChar { it.uppercase() }
        assertEquals(month(0), shown(CalendarAgendaWidget(), id).first())
        // Two steps of +1 move two months ahead, and a delta of 0 goes back to the current month
        // instead of leaving the month where it was.
        ChangeMonth().onAction(app, id, actionParametersOf(CalendarAgendaWidget.DELTA_KEY to 1))
        ChangeMonth().onAction(app, id, actionParametersOf(CalendarAgendaWidget.DELTA_KEY to 1))
        assertEquals(month(2), shown(CalendarAgendaWidget(), id).first())
        ChangeMonth().onAction(app, id, actionParametersOf(CalendarAgendaWidget.DELTA_KEY to 0))
        assertEquals(month(0), shown(CalendarAgendaWidget(), id).first())
        // The twelfth of the current month exists in every month.
        val twelfth = today.withDayOfMonth(12)
        SelectDay().onAction(app, id, actionParametersOf(CalendarAgendaWidget.DAY_KEY to twelfth.toEpochDay()))
        // The selection is kept in the widget's Glance preferences as an epoch day.
        assertEquals(twelfth.toEpochDay(), getAppWidgetState(app, PreferencesGlanceStateDefinition, id)[CalendarAgendaWidget.SELECTED_DAY_KEY])
    }

    @Test
    fun theAgendaWidgetListsTheComingDaysOnceTheShownCalendarsHaveEvents() = runBlocking {
        val id = placed(21, AgendaWidgetReceiver::class.java)
        dao.upsertCalendars(listOf(CalendarEntity("shown", CalendarSource.GOOGLE, null, "a", "r", "Ana", 0, true, true, false)))
        // The agenda widget with a shown calendar but no events.
        assertEquals(listOf("Rien de prévu"), shown(unnamed.AgendaWidgetState(), id))
        dao.replaceEvents("shown", listOf(event("a", "shown", today.plusDays(3), 9)))
        val days = shown(unnamed.AgendaWidgetState(), id)
        // One day header followed by one row, where a row is the time, two spaces and the title.
        assertEquals(listOf("09:00  Titre a"), days.drop(1))
        // The header ends with the day of the month, a space and the full French month name.
        assertTrue(days.first().endsWith(today.plusDays(3).dayOfMonth.toString() + " " + today.plusDays(3).month.getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.FRANCE)))
    }

    @Test
    fun refreshEnqueuesOneSyncNowARepeatedTapReplaces() = runBlocking {
        val id = placed(19, AgendaWidgetReceiver::class.java)
        val work = WorkManager.getInstance(app)
        RefreshAction().onAction(app, id, actionParametersOf())
        // single() proves that the first tap enqueued exactly one sync-now entry.
        val first = work.getWorkInfosForUniqueWork("sync-now").get().single()
        RefreshAction().onAction(app, id, actionParametersOf())
        // Only enqueued entries are counted, so the replaced entry is left out whatever state it
        // ends in, and the one left has a new id.
        val now = work.getWorkInfosForUniqueWork("sync-now").get().filter { it.state == WorkInfo.State.ENQUEUED }
        assertEquals(1, now.size)
        assertNotEquals(first.id, now.single().id)
    }

    @Test
    fun theAgendaWidgetsActualiserSyncsNow() = runBlocking {
        dao.upsertCalendars(listOf(CalendarEntity("shown", CalendarSource.GOOGLE, null, "a", "r", "Ana", 0, true, true, false)))
        dao.replaceEvents("shown", listOf(event("a", "shown", today.plusDays(1), 9)))
        // The ids of all sync-now entries, so that a new one can be told apart from those seen
        // before.
        fun syncNow() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync-now").get().map { it.id }
        val before = syncNow()
        // Clicking the Actualiser view itself, through its listener, adds a new sync-now entry.
        tap(unnamed.AgendaWidgetState(), placed(22, AgendaWidgetReceiver::class.java), "Actualiser")
        assertTrue(syncNow().any { it !in before })
    }

    @Test
    fun theNextEventAndAnAgendaRowOpenTheirEvent() = runBlocking {
        dao.upsertCalendars(listOf(CalendarEntity("shown", CalendarSource.GOOGLE, null, "a", "r", "Ana", 0, true, true, false)))
        dao.replaceEvents("shown", listOf(event("a", "shown", today.plusDays(1), 9)))
        // The next-event widget's title and an agenda list row, the latter through the trampoline,
        // must each start EventDetailActivity for event a with its lorlanex URI.
        for (started in listOf(tap(unnamed.AgendaScreen(), placed(23, NextEventWidgetReceiver::class.java), "Titre a"),
                tap(unnamed.AgendaWidgetState(), placed(24, AgendaWidgetReceiver::class.java), "09:00  Titre a"))) {
            assertEquals("com.lorlanex.app.ui.EventDetailActivity", started!!.component!!.className)
            assertEquals("a", started.getStringExtra("id"))
            assertEquals("lorlanex://event/a", started.dataString)
        }
    }

    @Test
    fun theMonthAndDayWidgetsAgendaViewKeepsItsHeaderWhoseVueAgendaBringsTheMonthBack() = runBlocking {
        val id = placed(25, MonthDayWidgetReceiver::class.java)
        // ToggleView switches the month-and-day widget to its agenda view.
        ToggleView().onAction(app, id, actionParametersOf())
        // The month's title over an empty agenda.
        assertEquals(1, shown(unnamed.MonthDayWidgetState(), id).size)
        // Vue agenda in the header toggles back to the month view, whose day list again ends with
        // today and Rien de prévu.
        tap(unnamed.MonthDayWidgetState(), id, "Vue agenda")
        assertEquals(listOf("Aujourd'hui", "Rien de prévu"), shown(unnamed.MonthDayWidgetState(), id).takeLast(2))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun widgetsOnTheHomeScreenFollowTheirArrowsAndEachSyncWhileTheirSessionLasts() = runBlocking {
        // Robolectric keeps statics from one test to the next: WorkManager, which runs Glance's sessions, would be an earlier test's app's.
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        WorkManagerInitializer().create(app)
        dao.upsertCalendars(listOf(CalendarEntity("shown", CalendarSource.GOOGLE, null, "a", "r", "Ana", 0, true, true, false)))
        for ((id, receiver) in listOf(26 to MonthDayWidgetReceiver::class.java, 27 to AgendaWidgetReceiver::class.java, 28 to NextEventWidgetReceiver::class.java)) {
            // The launcher places each, and Android asks its receiver to draw it.
            placed(id, receiver)
            (receiver.getDeclaredConstructor().newInstance() as BroadcastReceiver).apply { setPendingResult(BroadcastReceiver.PendingResult(0, null, null, 0, false, false, null, 0, 0)) }
                .onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
            // Each widget's first drawing ends with Rien de prévu, since no events exist yet.
            assertEquals("Rien de prévu", home(id) { it.isNotEmpty() }.last())
        }
        val month = GlanceAppWidgetManager(app).getGlanceIdBy(26)
        // Two month steps forward on widget 26.
        repeat(2) { ChangeMonth().onAction(app, month, actionParametersOf(CalendarAgendaWidget.DELTA_KEY to 1)) }
        val title = java.time.format.DateTimeFormatter.ofPattern("MMMM yyyy", java.util.Locale.FRANCE).format(today.plusMonths(2)).replaceFirstChar { it.uppercase() }
        // Polls until the launcher's view is headed by the new title, which shows that the running
        // session redrew it.
        assertEquals(title, home(26) { it.firstOrNull() == title }.first())
        // Today is out of that month's grid: its first day is selected, whose events the widget lists once a sync brings them.
        dao.replaceEvents("shown", listOf(event("a", "shown", today.plusMonths(2).withDayOfMonth(1), 9), event("b", "shown", today.plusDays(1), 9)))
        unnamed.Refresher.refresh(app)
        // After the refresh, each widget is polled until its own text shows: the first day's event
        // for 26, and tomorrow's event for the agenda and next-event widgets.
        for ((id, shows) in listOf(26 to "Titre a", 27 to "09:00  Titre b", 28 to "Titre b")) assertTrue(shows in home(id) { shows in it })
        // Hiding an event from its detail takes it off the widgets.
        Screen(Robolectric.buildActivity(EventDetailActivity::class.java, Intent().putExtra("id", "b")).setup().get()).settle().tap("Masquer").tap("Masquer « Titre b »")
        // The agenda and next-event widgets are left with nothing to show.
        for (id in 27..28) assertEquals(listOf("Rien de prévu"), home(id) { it == listOf("Rien de prévu") })
        // Cancelling the session workers by tag, and waiting for that, leaves no Glance session
        // running past the test.
        WorkManager.getInstance(app).cancelAllWorkByTag("androidx.glance.session.SessionWorker").result.get()
        // Ends the block on Unit, so the test method returns Unit instead of the value from the
        // last call.
        Unit
    }
}
