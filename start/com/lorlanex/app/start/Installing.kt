/*
 * Host stand-in (Robolectric, not the app): the system's package installer. Robolectric's session answers a commit
 * at once with an intent that carries no status. Android answers an app's install of its own update with
 * STATUS_PENDING_USER_ACTION and its confirmation ("Voulez-vous installer cette application ?") in EXTRA_INTENT;
 * once the user confirms there, it installs the committed package and answers STATUS_SUCCESS. This shadow keeps what the session wrote and its status receiver
 * and answers the commit that way; confirmInstall is the user who confirms in that dialog.
 */
package com.lorlanex.app.start

import android.app.Application
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FilterOutputStream
import java.io.OutputStream
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowPackageInstaller

@Implements(PackageInstaller.Session::class)
class InstallSession : ShadowPackageInstaller.ShadowSession() {
    private val written = ByteArrayOutputStream()
    private var statusReceiver: IntentSender? = null

    private val id get() = ShadowPackageInstaller.ShadowSession::class.java.getDeclaredField("sessionId").apply { isAccessible = true }.getInt(this)

    @Implementation
    override fun openWrite(name: String, offsetBytes: Long, lengthBytes: Long): OutputStream =
        object : FilterOutputStream(super.openWrite(name, offsetBytes, lengthBytes)) {
            override fun write(b: Int) = written.write(b)
            override fun write(b: ByteArray, off: Int, len: Int) = written.write(b, off, len)
        }

    @Implementation
    override fun commit(statusReceiver: IntentSender) {
        this.statusReceiver = statusReceiver
        sessions[id] = this
        answer(PackageInstaller.STATUS_PENDING_USER_ACTION) {
            putExtra(Intent.EXTRA_INTENT, Intent(ACTION_CONFIRM_INSTALL).putExtra(PackageInstaller.EXTRA_SESSION_ID, id))
        }
    }

    private fun answer(status: Int, extras: Intent.() -> Unit) = statusReceiver!!.sendIntent(RuntimeEnvironment.getApplication(), 0,
        Intent().putExtra(PackageInstaller.EXTRA_STATUS, status).putExtra(PackageInstaller.EXTRA_SESSION_ID, id).apply(extras), null, null)

    companion object {
        const val ACTION_CONFIRM_INSTALL = "android.content.pm.action.CONFIRM_INSTALL"
        private val sessions = mutableMapOf<Int, InstallSession>()

        /**
         * The user confirms in the system's dialog that a committed session started: Android reads the package file
         * the session wrote, installs it in place of the installed one and answers success. Gives what was installed.
         */
        fun confirmInstall(app: Application, confirmation: Intent): PackageInfo {
            val session = sessions.remove(confirmation.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1)) ?: error("No session waits for $confirmation")
            val file = File(app.cacheDir, "session-${session.id}.apk").apply { writeBytes(session.written.toByteArray()) }
            val archive = app.packageManager.getPackageArchiveInfo(file.path, 0) ?: error("The session wrote no package")
            shadowOf(app.packageManager).getInternalMutablePackageInfo(archive.packageName)?.apply {
                versionName = archive.versionName
                longVersionCode = archive.longVersionCode
            }
            session.answer(PackageInstaller.STATUS_SUCCESS) { putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, archive.packageName) }
            return archive
        }
    }
}
