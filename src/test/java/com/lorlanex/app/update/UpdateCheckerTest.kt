/*
 * Runs UpdateChecker against a server that publishes a release for a given APK file, version code
 * and name, and against PackageInstaller as Robolectric's package manager shadow provides it.
 * check puts an UpdateAvailable into the state and later clears it. install either opens the
 * unknown-sources settings or opens an install session with the downloaded file, and the test
 * follows the installer's confirmation to the end. verify feeds a copied file straight to the
 * download's verification step, so each rejection reason can be tested with its message. The
 * install permission flag is reset after each test because it persists between tests.
 */
package com.lorlanex.app.update

import android.content.pm.PackageInfo
import android.os.Looper
import com.lorlanex.app.LorlaNexApp
import com.lorlanex.app.start.InstallSession
import com.lorlanex.app.start.signedWithReleaseKey
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import unnamed.TaskContinuation
import unnamed.UpdateAvailable
import unnamed.UpdateChecker
import unnamed.UpdateError
import unnamed.UpdateReady
import unnamed.UpdateRelease

@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {
    private val app = RuntimeEnvironment.getApplication() as LorlaNexApp
    private val checker = app.lazyUpdateChecker.value as UpdateChecker
    private val server = StandInServer().start().use()

    @After
    fun stop() {
        server.close()
        // Robolectric keeps this from one test to the next.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
    }

    /**
     * APK files are read by name from target/update under the working directory.
     */
    private fun apk(name: String) = File("target/update/$name.apk")

    /**
     * Lowercase hex, two digits per byte; for example, byte 0x0a becomes 0a.
     */
    private fun sha256(file: File) = MessageDigest.getInstance("SHA-256").digest(file.readBytes()).joinToString("") { "%02x".format(it) }

    /** The file as downloaded, checked against the release description; the rejection's message, or null. */
    private fun verify(source: File, release: (File) -> UpdateRelease = { UpdateRelease(it.length(), sha256(it).uppercase()) }): String? {
        // Copied into the app's cache directory, overwriting any earlier copy, so deleting it on
        // rejection leaves the source file intact.
        val file = File(app.cacheDir, source.name).also { source.copyTo(it, overwrite = true) }
        return try {
            // By default the release describes the file itself with an upper-case digest, so the
            // accepted case shows that the comparison ignores case. invokeSuspend runs the check
            // synchronously on the test thread, so its SecurityException reaches the catch below.
            TaskContinuation(checker, file, release(file), null, 4.toByte()).invokeSuspend(Unit)
            assertTrue(file.exists())
            null
        } catch (e: SecurityException) {
            // A rejected file is already deleted by the time the exception arrives here.
            assertFalse(file.exists())
            e.message
        }
    }

    @Test
    fun aNewerReleaseIsOfferedDownloadedVerifiedAndHandedToPackageInstallerAndLaterHidesIt() = runBlocking {
        signedWithReleaseKey(app)
        // Publishes the 1.1 APK with version code 14 and version name 1.1.
        server.release(apk("mes-agendas-1.1"), 14, "1.1")
        checker.check()
        val available = checker.state.getValue() as UpdateAvailable
        assertEquals("1.1", available.info.versionName)
        // later clears the offer, and the second check brings it back because the release is still
        // newer.
        checker.later()
        assertNull(checker.state.getValue())
        checker.check()
        // Installs from this app are not allowed yet: the system settings open, the file stays ready.
        checker.install()
        // Even without permission to install, the file is downloaded and verified, so the state is
        // UpdateReady with its file.
        val ready = checker.state.getValue() as UpdateReady
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(app).nextStartedActivity.action)
        // No session is opened while installs from the app are refused.
        assertTrue(app.packageManager.packageInstaller.allSessions.isEmpty())
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        checker.install()
        // With the permission, exactly one session opens from the same ready file, whose length
        // matches the published APK.
        assertEquals(1, app.packageManager.packageInstaller.allSessions.size)
        assertEquals(apk("mes-agendas-1.1").length(), ready.file!!.length())
        // Android asks the user, who confirms: the package is installed and the app told so, with no error.
        shadowOf(Looper.getMainLooper()).idle()
        val confirmation = shadowOf(app).nextStartedActivity
        assertEquals(InstallSession.ACTION_CONFIRM_INSTALL, confirmation.action)
        // confirmInstall plays the user's confirmation from the intent that the session started.
        InstallSession.confirmInstall(app, confirmation)
        shadowOf(Looper.getMainLooper()).idle()
        // The state is the same UpdateReady instance, so success adds no error.
        assertSame(ready, checker.state.getValue())
        // The shadowed package info now reports version code 14.
        assertEquals(14L, app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode)
        // The installed version is no update.
        checker.check()
        assertNull(checker.state.getValue())
    }

    @Test
    fun aReadyFileGoneBeforeTheInstallIsAnErrorAndItsSessionIsAbandoned() = runBlocking {
        signedWithReleaseKey(app)
        server.release(apk("mes-agendas-1.1"), 14, "1.1")
        checker.check()
        checker.install()
        // Android cleared the app's cache while the user allowed installs from it.
        (checker.state.getValue() as UpdateReady).file!!.delete()
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        // The second install finds no file, so the state becomes an error that keeps the release,
        // and no session is left.
        checker.install()
        assertEquals("1.1", (checker.state.getValue() as UpdateError).info!!.versionName)
        assertTrue(app.packageManager.packageInstaller.allSessions.isEmpty())
    }

    @Test
    fun aFileOfAnotherSizeDigestPackageVersionOrSignerIsRejectedAndDeleted() {
        signedWithReleaseKey(app)
        // The file exactly as published passes.
        assertNull(verify(apk("mes-agendas-1.1")))
        // The digest here is lowercase but correct, so only the size is wrong.
        assertEquals("Mise à jour refusée : taille incorrecte", verify(apk("mes-agendas-1.1")) { UpdateRelease(it.length() + 1, sha256(it)) })
        // The reversed hex digest has the right length but a different value.
        assertEquals("Mise à jour refusée : empreinte SHA-256 différente de celle publiée", verify(apk("mes-agendas-1.1")) { UpdateRelease(it.length(), sha256(it).reversed()) })
        // Size and digest match this file, so its package is the only thing that differs.
        assertEquals("Mise à jour refusée : ce n'est pas Mes Agendas", verify(apk("autre-1.1")))
        // The same package with a lower version than the one installed.
        assertEquals("Mise à jour refusée : version plus ancienne que celle installée", verify(apk("mes-agendas-1.0")))
        // pom.xml is not an APK, so it cannot be read as a package.
        assertEquals("Mise à jour refusée : fichier illisible", verify(File("pom.xml")))
        // Clearing the installed app's signing info leaves nothing for the signer to match, which
        // is reported as another key.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo = null
        assertEquals("Mise à jour refusée : signée par une autre clé que l'application installée", verify(apk("mes-agendas-1.1")))
    }

    @Test
    fun anUnreachableServerIsAnErrorWithoutRelease() = runBlocking {
        // Closing the server first makes the check fail to connect, so the error carries no
        // release.
        server.close()
        checker.check()
        assertNull((checker.state.getValue() as UpdateError).info)
    }
}
