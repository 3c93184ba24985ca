/*
 * Host stand-in (Robolectric, not the app): Android reads an APK's signing block through
 * MemoryMappedFileDataSource, which maps the file into a direct buffer that Robolectric's sandbox
 * may not build. This shadow hands the same bytes to the digester from a plain read, so that
 * PackageManager.getPackageArchiveInfo finds a package's signers as a device would. Robolectric's
 * installed app carries no signature: signedWithReleaseKey gives it the build's release key, as the
 * installed build would have.
 */
package com.lorlanex.app.start

import android.app.Application
import android.content.pm.Signature
import android.content.pm.SigningInfo
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.security.KeyStore
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ClassName
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(className = "android.util.apk.MemoryMappedFileDataSource", isInAndroidSdk = false)
class ApkReading {
    @RealObject private lateinit var real: Any

    private fun field(name: String) = real.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(real)

    @Implementation
    fun feedIntoDataDigester(@ClassName("android.util.apk.DataDigester") digester: Any, offset: Long, size: Int) {
        val buffer = ByteBuffer.allocate(size)
        val channel = FileInputStream(field("mFd") as FileDescriptor).channel
        while (buffer.hasRemaining() && channel.read(buffer, field("mFilePosition") as Long + offset + buffer.position()) >= 0) Unit
        buffer.flip()
        digester.javaClass.getMethod("consume", ByteBuffer::class.java).apply { isAccessible = true }.invoke(digester, buffer)
    }
}

/** Robolectric's SigningInfo answers only what a test set in it: this one answers what Android read from the package. */
@Implements(SigningInfo::class)
class SignersAsRead

fun signedWithReleaseKey(app: Application) {
    val store = KeyStore.getInstance("PKCS12").apply { File("target/update/release.p12").inputStream().use { load(it, "release".toCharArray()) } }
    val key = listOf(Signature(store.getCertificate("release").encoded))
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo = SigningInfo(2, key, emptyList(), key)
}
