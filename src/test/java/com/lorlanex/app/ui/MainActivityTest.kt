package com.lorlanex.app.ui

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import com.lorlanex.app.LorlaNexApp
import com.lorlanex.app.data.CalendarSource
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.CalendarEntity
import unnamed.EventEntity

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication() as LorlaNexApp
    private val zone = ZoneId.systemDefault()
    private val tomorrow = LocalDate.now(zone).plusDays(1)

    private fun at(day: LocalDate, hour: Int) = day.atTime(hour, 0).atZone(zone).toInstant().toEpochMilli()

    @Before
    fun seed() = runBlocking {
        app.appScope.coroutineContext.job.children.forEach { it.join() }
        val dao = app.repository.store
        fun calendar(id: String, visible: Boolean) = CalendarEntity(id, CalendarSource.GOOGLE, null, "ana@example.com", id, id, 0xFF336699.toInt(), true, visible, false)
        fun event(id: String, calendar: String, day: LocalDate, hour: Int) = EventEntity(id, calendar, "Titre $id", null, at(day, hour), at(day, hour + 1), false, null, null, null, null)
        dao.upsertCalendars(listOf(calendar("shown", true), calendar("hidden", false)))
        dao.replaceEvents("shown", listOf(event("late", "shown", tomorrow, 15), event("early", "shown", tomorrow, 9), event("next", "shown", tomorrow.plusDays(1), 10)))
        dao.replaceEvents("hidden", listOf(event("secret", "hidden", tomorrow, 11)))
    }

    private fun roots(view: View): List<SemanticsNode> =
        (if (view is RootForTest) listOf(view.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { roots(view.getChildAt(it)) } else emptyList())

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Robolectric draws no frames: each pass draws the window, which lays out what was composed.
        val view = activity.window.decorView
        repeat(10) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
            view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        }
        return activity
    }

    @Test
    fun showsTheVisibleCalendarsEventsUnderTheirDaysInTimeOrderAndATapOpensOne() {
        val activity = start()
        val all = roots(activity.window.decorView).flatMap { nodes(it) }
        val titles = all.mapNotNull { text(it) }.filter { it.startsWith("Titre") }
        assertEquals(listOf("Titre early", "Titre late", "Titre next"), titles)
        val row = all.first { node -> nodes(node).any { text(it) == "Titre late" } && node.config.getOrNull(SemanticsActions.OnClick) != null }
        row.config[SemanticsActions.OnClick].action!!.invoke()
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.lorlanex.app.ui.EventDetailActivity", started.component!!.className)
        assertEquals("late", started.getStringExtra("id"))
    }

    @Test
    fun asksForTheNotificationPermissionOnTheFirstStartOnly() {
        val first = start()
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(first).lastRequestedPermission.requestedPermissions.toList())
        val second = start()
        assertNull(shadowOf(second).lastRequestedPermission)
    }
}
