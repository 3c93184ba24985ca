package com.lorlanex.app.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.lorlanex.app.LorlaNexApp
import com.lorlanex.app.start.Browser
import com.lorlanex.app.sync.SyncWorker
import java.time.LocalDate
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class AccountsTest {
    private val app = RuntimeEnvironment.getApplication() as LorlaNexApp
    private val day = LocalDate.now().plusDays(1)
    // Tokens that live less than AppAuth's minute of margin: each sync refreshes them.
    private val server = StandInServer(tokenLifetime = 30).start().use().apply {
        account("g", "ana@example.com", "google")
        calendar("g", """{"id":"ana@example.com","summary":"Ana","primary":true,"accessRole":"owner"}""")
        event("g", "ana@example.com", """{"id":"e1","summary":"Piano","start":{"dateTime":"${day}T10:00:00Z"},"end":{"dateTime":"${day}T11:00:00Z"}}""")
        account("m", "zoe@live.fr", "microsoft")
        calendar("m", """{"id":"AAMk1","name":"Calendrier","isDefaultCalendar":true,"canEdit":true}""")
        event("m", "AAMk1", """{"id":"m1","subject":"Yoga","start":{"dateTime":"${day}T12:00:00","timeZone":"UTC"},"end":{"dateTime":"${day}T13:00:00","timeZone":"UTC"}}""")
    }

    init {
        // Robolectric keeps statics from one test to the next: this factory would make view models for an earlier test's app.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stop() = server.close()

    /** The browser's part of the sign-in, then the app's: the token exchange, the account stored and synced. */
    private fun Screen.signIn(activity: MainActivity) = apply {
        Browser.signIn(activity)
        idle()
    }

    // The app's work in the background ends (the start's sync, a sign-in's), one after the other.
    private fun Screen.idle() = apply {
        runBlocking { app.appScope.coroutineContext.job.children.forEach { it.join() } }
        settle()
    }

    private fun signedIn(): Pair<MainActivity, Screen> {
        Browser.install(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity to Screen(activity).idle().tap("Comptes").tap("Ajouter un compte Google").signIn(activity)
    }

    @Test
    fun signingInToEachServiceListsItsAccountAndCalendarsAndTheirEventsWhichTheUserCanHideAndRemove() {
        val (activity, screen) = signedIn()
        screen.tap("Ajouter un compte Microsoft").signIn(activity)
        assertTrue(screen.texts.toString(), screen.texts.containsAll(listOf("ana@example.com", "Google", "Ana", "zoe@live.fr", "Microsoft", "Calendrier")))
        assertTrue(screen.tap("Agenda").texts.containsAll(listOf("Piano", "Yoga")))
        // Unticking a calendar, and hiding an account, take their events off the agenda.
        screen.tap("Comptes").tap("Calendrier")
        assertFalse("Yoga" in screen.tap("Agenda").texts)
        screen.tap("Comptes").tap("Masquer")
        assertFalse("Piano" in screen.tap("Agenda").texts)
        screen.tap("Comptes").tap("Réafficher")
        assertTrue("Piano" in screen.tap("Agenda").texts)
        screen.tap("Comptes").tap("Retirer")
        assertFalse("ana@example.com" in screen.texts)
        assertEquals(listOf("zoe@live.fr"), runBlocking { app.repository.store.getAccounts() }.map { it.email })
    }

    @Test
    fun aSignInEndsInTheScreenThatAndroidRecreatedMeanwhile() {
        Browser.install(app)
        val opened = Robolectric.buildActivity(MainActivity::class.java).setup()
        Screen(opened.get()).idle().tap("Comptes").tap("Ajouter un compte Google")
        // The phone turns while the browser shows the sign-in page: Android recreates the screen under it from what it saved.
        val saved = Bundle().also { opened.saveInstanceState(it) }
        val recreated = Robolectric.buildActivity(MainActivity::class.java).setup(saved).get()
        Browser.signIn(opened.get(), recreated)
        Screen(recreated).idle()
        assertEquals(listOf("ana@example.com"), runBlocking { app.repository.store.getAccounts() }.map { it.email })
    }

    @Test
    fun aNewEventIsSavedWithTheAccessTokenRefreshedOnceItExpired() {
        signedIn()
        // The service refuses the stored access token, which AppAuth knows to be expired (it lived 30 s).
        val store = app.repository.store
        runBlocking { store.getAccounts().single().let { store.upsertAccount(it.copy(authState = it.authState.replace(Regex("access-\\d+"), "expired"))) } }
        val form = Robolectric.buildActivity(NewEventActivity::class.java, Intent(app, NewEventActivity::class.java).putExtra("date", day.toEpochDay())).setup().get()
        Screen(form).settle().type("Titre", "Réunion").tap("Ana (ana@example.com)").tap("Enregistrer").idle()
        assertTrue(form.isFinishing)
    }

    @Test
    fun aRefusedTokenRefreshAsksToReconnectAndReconnectingClearsIt() {
        val (activity, screen) = signedIn()
        server.refuse("ana@example.com")
        runBlocking { SyncWorker.run(app) }
        screen.settle()
        assertTrue(screen.texts.any { it.startsWith("HTTP 400") })
        screen.tap("Reconnecter").signIn(activity)
        assertFalse("Reconnecter" in screen.texts)
    }
}
