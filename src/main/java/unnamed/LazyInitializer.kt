package unnamed

import com.lorlanex.app.data.AppDatabase_Impl

/** Lazily built values, by kind: 3 is the DAO of an AppDatabase_Impl. */
class LazyInitializer(private val receiver: Any?, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = when (kind.toInt()) {
        3 -> SyncRepository(receiver as AppDatabase_Impl)
        else -> throw UnsupportedOperationException("LazyInitializer kind $kind")
    }
}
