package unnamed

import android.graphics.Color

object ColorUtils {
    // "#RRGGBB" or "#AARRGGBB" as ARGB; null when the text is missing or does not parse.
    fun parseColor(text: String?): Int? {
        if (text == null) return null
        return runCatching { Color.parseColor(text) }.getOrNull()
    }

    fun parse(text: String?): Int? = parseColor(text)
}
