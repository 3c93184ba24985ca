package unnamed

import android.graphics.Color
import androidx.compose.ui.graphics.Color as ComposeColor

object ColorUtils {
    // "#RRGGBB" or "#AARRGGBB" as ARGB; null when the text is missing or does not parse.
    fun parseColor(text: String?): Int? {
        if (text == null) return null
        return runCatching { Color.parseColor(text) }.getOrNull()
    }

    fun parse(text: String?): Int? = parseColor(text)

    /** A colour (ARGB) as Compose keeps it. */
    @JvmStatic
    fun color(argb: Int): Long = ComposeColor(argb).value.toLong()
}
