package unnamed

import android.content.Context
import android.content.pm.PackageInfo
import java.io.File
import java.security.MessageDigest

/** A release on the update server: its package's size and SHA-256. */
class UpdateRelease(@JvmField val size: Long, @JvmField val sha256: String)

/** Checks a downloaded package before it is installed (TaskContinuation kind 4). */
class UpdateInstaller(@JvmField val context: Context) {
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

/** A newer release is published. */
class UpdateAvailable(@JvmField val info: UpdateInfo, @JvmField val release: UpdateRelease?) : UpdateState()

/** The newer release is downloaded and verified, ready to install. */
class UpdateReady(@JvmField val info: UpdateInfo, @JvmField val file: File?) : UpdateState()

/** The update failed, with its message; the release stays known. */
class UpdateError(@JvmField val message: String, @JvmField val info: UpdateInfo?) : UpdateState()

/** The app's updates: their state, which InstallResultReceiver updates (the rest comes with the updates issue). */
class UpdateChecker(@JvmField val context: Context) {
    @JvmField val state = MutableState(null)
}
