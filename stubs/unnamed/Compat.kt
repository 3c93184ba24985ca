// Stands for library names: androidx.core's PackageInfoCompat and IntentCompat.
package unnamed

import android.content.pm.PackageInfo
import androidx.core.content.pm.PackageInfoCompat

object PackageCompat {
    @JvmStatic
    fun getLongVersionCode(info: PackageInfo): Long = PackageInfoCompat.getLongVersionCode(info)
}

/** IntentCompat.getParcelableExtra for the installer's confirmation intent. */
object ParcelableExtras {
    @JvmStatic
    fun confirmIntent(intent: android.content.Intent): android.content.Intent? =
        androidx.core.content.IntentCompat.getParcelableExtra(intent, android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)
}
