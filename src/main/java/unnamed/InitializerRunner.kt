/*
 * Serializes data updates made during initialization. updateData holds the mutex, rejects calls
 * once initState reports completion, applies the transform, and writes through migrations only
 * when the result differs.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class InitializerRunner<T>(
    val mutex: Mutex,
    val initState: InitState,
    val dataHolder: DataHolder<T>,
    val migrations: Migrations<T>,
) {
    suspend fun updateData(transform: suspend (T) -> T): T {
        return mutex.withLock {
            check(!initState.isComplete) {
                "InitializerApi.updateData should not be called after initialization is " +
                    "complete."
            }
            val currentData = dataHolder.value
            val newData = transform(currentData)
            // An equal result skips both the write and the assignment.
            if (newData != dataHolder.value) {
                migrations.write(newData)
                // Assigned only after the write returns, so a throwing write leaves the held value
                // unchanged.
                dataHolder.value = newData
            }
            dataHolder.value
        }
    }
}
