/*
 * Checks WidgetSettingsActivity, opened with an appWidgetId extra, against Glance's per-widget
 * preferences. Each test binds month widgets under chosen ids in the AppWidgetManager shadow. The
 * store holds three visible calendars and one hidden one, and the activity lists the visible ones
 * under the widget's label. The first test saves a choice for one widget and reads both widgets'
 * states back; the second checks the result the activity returns on leaving, with an id and
 * without one.
 */
package com.lorlanex.app.ui

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import com.lorlanex.app.LorlaNexApp
import com.lorlanex.app.data.CalendarSource
import com.lorlanex.app.widget.MonthWidgetReceiver
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AgendaScreen
import unnamed.CALENDAR_IDS_KEY
import unnamed.CalendarEntity
import unnamed.WidgetId
import unnamed.loadEnabledAgendaIds

@RunWith(RobolectricTestRunner::class)
class WidgetSettingsActivityTest {
    private val app = RuntimeEnvironment.getApplication() as LorlaNexApp

    /**
     * Binds the id to a MonthWidgetReceiver provider whose label, Mois, the settings screen shows
     * as its title, and returns the GlanceId that Glance uses for that id.
     */
    private fun placed(appWidgetId: Int) = GlanceAppWidgetManager(app).run {
        val info = AppWidgetProviderInfo().apply {
            provider = ComponentName(app, MonthWidgetReceiver::class.java)
            providerInfo = ActivityInfo().apply { packageName = app.packageName; name = provider.className; nonLocalizedLabel = "Mois" }
        }
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(appWidgetId, info)
        getGlanceIdBy(appWidgetId)
    }

    @Before
    fun seed() = runBlocking {
        app.appScope.coroutineContext.job.children.forEach { it.join() }
        // Labels are Agenda followed by the id, and only the visible flag sets h apart.
        fun calendar(id: String, visible: Boolean) = CalendarEntity(id, CalendarSource.GOOGLE, null, "ana@example.com", id, "Agenda $id", 0, true, visible, false)
        app.repository.store.upsertCalendars(listOf(calendar("a", true), calendar("b", true), calendar("c", true), calendar("h", false)))
    }

    private fun open(id: Int) = Robolectric.buildActivity(WidgetSettingsActivity::class.java, Intent().putExtra("appWidgetId", id)).setup().get()

    @Test
    fun savingKeepsTheTickedCalendarsForThatWidgetOnly() = runBlocking {
        val seven = placed(7)
        val eight = placed(8)
        // Widget eight starts with only c ticked, so the test can see that saving seven leaves
        // eight alone.
        updateAppWidgetState(app, eight) { it[CALENDAR_IDS_KEY] = setOf("c") }
        val activity = open(7)
        val screen = Screen(activity).settle()
        // Mois first, then the visible calendars in order, with h left out. Tapping c and then
        // saving leaves a and b, so all three start ticked for a widget with no stored choice.
        assertEquals(listOf("Mois", "Agenda a", "Agenda b", "Agenda c"), screen.texts.filter { it == "Mois" || it.startsWith("Agenda ") })
        screen.tap("Agenda c").tap("Enregistrer")
        // Polls up to 20 settles for the save to finish the activity.
        repeat(20) { if (!activity.isFinishing) screen.settle() }
        assertTrue(activity.isFinishing)
        // For widget seven, the raw stored set and loadEnabledAgendaIds agree, and widget eight
        // keeps its own set.
        assertEquals(setOf("a", "b"), getAppWidgetState(app, PreferencesGlanceStateDefinition, seven)[CALENDAR_IDS_KEY])
        assertEquals(setOf("a", "b"), loadEnabledAgendaIds(AgendaScreen(), app, WidgetId(seven)))
        assertEquals(setOf("c"), loadEnabledAgendaIds(AgendaScreen(), app, WidgetId(eight)))
    }

    @Test
    fun leavingWithoutSavingStillAnswersTheWidgetIdAndNoIdClosesAtOnce() {
        placed(7)
        val activity = open(7)
        activity.finish()
        // Even when finished without saving, the activity returns RESULT_OK with the same
        // appWidgetId in its result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(7, shadowOf(activity).resultIntent.getIntExtra("appWidgetId", 0))
        // Id 0 is AppWidgetManager.INVALID_APPWIDGET_ID, so the activity is already finishing
        // right after setup.
        assertTrue(open(0).isFinishing)
    }
}
