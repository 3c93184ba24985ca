package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.net.Uri
import android.provider.Settings
import com.lorlanex.app.update.InstallResultReceiver
import java.io.File
import java.io.IOException
import java.net.URL
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/** A release on the update server: its package's size, SHA-256 and address. */
class UpdateRelease(@JvmField val size: Long, @JvmField val sha256: String, @JvmField val url: String = "")

/** Checks a downloaded package before it is installed (TaskContinuation kind 4). */
open class UpdateInstaller(@JvmField val context: Context) {
    companion object {
        /** Deletes the file and fails with the reason. */
        @JvmStatic
        fun reject(file: File, reason: String): Nothing {
            file.delete()
            throw SecurityException("Mise à jour refusée : $reason")
        }

        @JvmStatic
        fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

        /** The SHA-256 of each certificate that signed the package. */
        @JvmStatic
        fun signatureDigests(info: PackageInfo): Set<String> {
            val signatures = info.signingInfo?.let { if (it.hasMultipleSigners()) it.apkContentsSigners else it.signingCertificateHistory }
                ?: @Suppress("DEPRECATION") info.signatures ?: emptyArray()
            return signatures.map { toHex(MessageDigest.getInstance("SHA-256").digest(it.toByteArray())) }.toSet()
        }
    }
}

/** Where the app's update stands. */
open class UpdateState

/** The banner's name for the state it shows. */
typealias UpdateStatus = UpdateState

/** A newer release is published. */
class UpdateAvailable(@JvmField val info: UpdateInfo, @JvmField val release: UpdateRelease?) : UpdateState()

/** The newer release is downloaded and verified, ready to install. */
class UpdateReady(@JvmField val info: UpdateInfo, @JvmField val file: File?) : UpdateState()

/** The update failed, with its message; the release stays known. */
class UpdateError(@JvmField val message: String, @JvmField val info: UpdateInfo?) : UpdateState()

/**
 * The app's updates: the newest release on the update server (updates.example, or the lorlanex.server
 * setting), downloaded, verified (TaskContinuation kind 4) and handed to PackageInstaller, whose result
 * InstallResultReceiver writes into the state.
 */
class UpdateChecker(context: Context) : UpdateInstaller(context) {
    @JvmField val state = MutableState(null)

    /** Asks the server for its newest release: one newer than this build is available. */
    suspend fun check() {
        val info = try {
            withContext(Dispatchers.IO) { Json.parseToJsonElement(URL(HttpApi.serverUrl(RELEASE_URL)).readText()).jsonObject }
        } catch (e: Exception) {
            state.setValue(UpdateError("Impossible de joindre le serveur de mises à jour", null))
            return
        }
        fun text(name: String) = info.getValue(name).jsonPrimitive.content
        val installed = PackageCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
        state.setValue(if (info.getValue("versionCode").jsonPrimitive.long <= installed) null else UpdateAvailable(UpdateInfo(text("versionName")),
            UpdateRelease(info.getValue("size").jsonPrimitive.long, text("sha256"), URL(URL(RELEASE_URL), text("url")).toString())))
    }

    /**
     * An available release is downloaded and verified, then installed; the system asks the user to
     * allow installs from this app first, when needed, and a later tap installs the ready file.
     */
    suspend fun install() {
        var current = state.getValue()
        if (current is UpdateAvailable) {
            val release = current.release ?: return
            val file = File(context.cacheDir, "mise-a-jour.apk")
            try {
                withContext(Dispatchers.IO) {
                    URL(HttpApi.serverUrl(release.url)).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                    TaskContinuation(this@UpdateChecker, file, release, null, 4.toByte()).invokeSuspend(Unit)
                }
            } catch (e: Exception) {
                state.setValue(UpdateError(e.message ?: "Téléchargement impossible", current.info))
                return
            }
            current = UpdateReady(current.info, file)
            state.setValue(current)
        }
        val file = (current as? UpdateReady)?.file ?: return
        if (!context.packageManager.canRequestPackageInstalls()) {
            context.startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + context.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return
        }
        val installer = context.packageManager.packageInstaller
        val id = installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL))
        try {
            installer.openSession(id).use { session ->
                withContext(Dispatchers.IO) { session.openWrite("mes-agendas.apk", 0, file.length()).use { out -> file.inputStream().use { it.copyTo(out) } } }
                val result = Intent(context, InstallResultReceiver::class.java)
                session.commit(PendingIntent.getBroadcast(context, id, result, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE).intentSender)
            }
        } catch (e: IOException) {
            // The package could not be written to the session (the file gone with the cache, no room left): the session is
            // abandoned and the error shown, as a failed download is.
            installer.abandonSession(id)
            state.setValue(UpdateError(e.message ?: "Installation impossible", (current as UpdateReady).info))
        }
    }

    /** "Plus tard": the banner goes until the next check. */
    fun later() = state.setValue(null)

    companion object {
        const val RELEASE_URL = "https://updates.example/mes-agendas/latest.json"
    }
}

/** Merged launched blocks: 19 a value's callback, 24 an update's installation. */
class LaunchedBlock(private val first: Any?, continuation: kotlin.coroutines.Continuation<*>?, private val kind: Byte) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        if (kind == 24.toByte()) (first as UpdateChecker).install()
    }
}
