/*
 * Stands for library names (kind 1 of stubs/): kotlinx.coroutines' scopes, jobs, dispatchers and launch under
 * the names the first commit's Java code gives them, each handing on to the real one.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** CoroutineScope. */
interface CoroutineScopeHandle : CoroutineScope

/** CoroutineScope(context). */
object CoroutineScopes {
    @JvmStatic
    fun of(context: CoroutineContext): CoroutineScopeHandle = object : CoroutineScopeHandle {
        override val coroutineContext = context
    }
}

/** A CoroutineContext. */
class ContextChain(context: CoroutineContext) : CoroutineContext by context

/** CoroutineContext.plus. */
object ContextOps {
    @JvmStatic
    fun plus(first: CoroutineContext, second: CoroutineContext) = ContextChain(first + second)
}

/** A SupervisorJob. */
class SupervisorJobHandle(job: CompletableJob) : CompletableJob by job

/** SupervisorJob(). */
object JobFactory {
    @JvmStatic
    fun supervisorJob() = SupervisorJobHandle(SupervisorJob())
}

/** Dispatchers.Default. */
object DispatcherPool {
    @JvmField
    val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
}

/** launch, with the defaults of the arguments that are null. */
object KotlinSupport {
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: suspend CoroutineScope.() -> Unit, defaults: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

    /** lateinit's error for a property read before it is set. */
    @JvmStatic
    fun uninitializedProperty(name: String): Nothing = throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")
}
