/*
 * Stands for library names: DataStore's MutablePreferences and keys under the names the first
 * commit's Java code gives them, with the parts of MutablePreferences that code inlines (frozen, the map, an
 * unchecked set), each handing on to the real DataStore.
 */
package unnamed

import androidx.datastore.preferences.core.Preferences
import java.util.concurrent.atomic.AtomicBoolean
import androidx.datastore.preferences.core.MutablePreferences as DataStorePreferences

/** Preferences.Key. */
class PreferenceKey(@JvmField val key: Preferences.Key<*>)

/** MutablePreferences. */
class MutablePreferences(@JvmField val preferences: DataStorePreferences) {
    /** Set once the preferences were handed back to DataStore. */
    @JvmField val frozen = AtomicBoolean(false)

    /** The preferences by key: a removal here removes the preference. */
    @JvmField val preferencesMap: MutableMap<PreferenceKey, Any?> = object : AbstractMutableMap<PreferenceKey, Any?>() {
        override val entries: MutableSet<MutableMap.MutableEntry<PreferenceKey, Any?>> get() = throw UnsupportedOperationException()

        override fun put(key: PreferenceKey, value: Any?): Any? = get(key).also { setUnchecked(key, value) }

        override fun remove(key: PreferenceKey): Any? = preferences.remove(key.key)
    }

    fun get(key: PreferenceKey): Any? = preferences[key.key]

    @Suppress("UNCHECKED_CAST")
    fun set(key: PreferenceKey, value: Any?) = preferences.set(key.key as Preferences.Key<Any?>, value)

    fun setUnchecked(key: PreferenceKey, value: Any?) = set(key, value)

    fun toMutablePreferences() = MutablePreferences(preferences.toMutablePreferences())

    fun toPreferences(): Preferences = preferences.toPreferences()
}
