// Stands for library names: kotlinx.coroutines' withContext and launch, and Kotlin's == on two values.
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

object CoroutineBuilders {
    suspend fun <T> withContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(context, block)

    fun equalsValue(first: Any?, second: Any?): Boolean = first == second

    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: kotlinx.coroutines.CoroutineStart?, block: suspend CoroutineScope.() -> Unit, defaults: Int) =
        KotlinSupport.launch(scope, context, start, block, defaults)
}
