package unnamed

import com.lorlanex.app.data.AppDatabase_Impl

/** Lazily built values, by kind: 3 is the DAO of an AppDatabase_Impl, 22 the app's UpdateChecker. */
class LazyInitializer(private val receiver: Any?, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = when (kind.toInt()) {
        3 -> AgendaDao_Impl(receiver as AppDatabase_Impl)
        22 -> UpdateChecker(receiver as android.content.Context)
        else -> throw UnsupportedOperationException("LazyInitializer kind $kind")
    }
}
