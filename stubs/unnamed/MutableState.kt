// Stands for a library name: kotlinx.coroutines' MutableStateFlow, as InstallResultReceiver reads and updates it
// (updateState is its compareAndSet).
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

class MutableState(initial: Any?) {
    val flow = MutableStateFlow(initial)

    fun getValue(): Any? = flow.value

    fun updateState(expected: Any?, value: Any?): Boolean = flow.compareAndSet(expected, value)

    fun setValue(value: Any?) {
        flow.value = value
    }
}
