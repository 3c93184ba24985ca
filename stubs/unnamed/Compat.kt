// Stands for a library name: androidx.core's PackageInfoCompat.
package unnamed

import android.content.pm.PackageInfo
import androidx.core.content.pm.PackageInfoCompat

object PackageCompat {
    @JvmStatic
    fun getLongVersionCode(info: PackageInfo): Long = PackageInfoCompat.getLongVersionCode(info)
}
