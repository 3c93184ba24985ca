/*
 * Sends InstallResultReceiver the status intents that the package installer returns, one status at
 * a time, and reads the update checker's state after each. Starting from an available release, a
 * success leaves the state as it was. Each failure turns it into an error that keeps that same
 * release object, and a pending user action starts the intent carried in EXTRA_INTENT.
 */
package com.lorlanex.app.update

import android.content.Intent
import android.content.pm.PackageInstaller
import com.lorlanex.app.LorlaNexApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.UpdateAvailable
import unnamed.UpdateChecker
import unnamed.UpdateError
import unnamed.UpdateInfo

@RunWith(RobolectricTestRunner::class)
class InstallResultReceiverTest {
    private val app = RuntimeEnvironment.getApplication() as LorlaNexApp
    /**
     * The checker that the receiver updates; the cast fails if lazyUpdateChecker yields another
     * type.
     */
    private val checker = app.lazyUpdateChecker.value as UpdateChecker

    /**
     * Builds the status intent, lets block add extras, and calls onReceive directly instead of
     * broadcasting.
     */
    private fun result(status: Int, block: Intent.() -> Unit = {}) =
        InstallResultReceiver().onReceive(app, Intent().putExtra(PackageInstaller.EXTRA_STATUS, status).apply(block))

    @Test
    fun anErrorKeepsTheReleaseAUserActionOpensTheSystemDialogASuccessChangesNothing() {
        val info = UpdateInfo("1.1")
        checker.state.updateState(null, UpdateAvailable(info, null))
        result(PackageInstaller.STATUS_SUCCESS)
        assertEquals(UpdateAvailable::class.java, checker.state.getValue()!!.javaClass)
        result(PackageInstaller.STATUS_FAILURE_ABORTED)
        val error = checker.state.getValue() as UpdateError
        // With no status message, an aborted install gets this fixed text.
        assertEquals("Installation annulée", error.message)
        assertSame(info, error.info)
        // For a general failure, the installer's message is shown as it is.
        result(PackageInstaller.STATUS_FAILURE) { putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, "Paquet invalide") }
        assertEquals("Paquet invalide", (checker.state.getValue() as UpdateError).message)
        assertSame(info, (checker.state.getValue() as UpdateError).info)
        result(PackageInstaller.STATUS_PENDING_USER_ACTION) { putExtra(Intent.EXTRA_INTENT, Intent("android.intent.action.INSTALL_PACKAGE")) }
        // The activity started is the one whose intent was carried in the extra.
        assertEquals("android.intent.action.INSTALL_PACKAGE", shadowOf(app).nextStartedActivity.action)
    }
}
