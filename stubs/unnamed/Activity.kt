/*
 * Stands for library names: the parts of androidx.activity, lifecycle and Compose that the
 * first commit's activities inline (registerForActivityResult, lifecycleScope, viewModels, setContent,
 * enableEdgeToEdge), each handing on to the real library.
 */
package unnamed

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/** Lifecycle.State. */
enum class LifecycleState { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

/** The activity's Lifecycle, its state kept current, and the holder of its lifecycleScope. */
class ActivityLifecycle(private val lifecycle: Lifecycle) {
    @JvmField var state = LifecycleState.valueOf(lifecycle.currentState.name)
    @JvmField val scopeHolder = ScopeHolder()

    init {
        lifecycle.addObserver(LifecycleEventObserver { _, _ -> state = LifecycleState.valueOf(lifecycle.currentState.name) })
    }

    fun addObserver(observer: LifecycleEventObserver) = lifecycle.addObserver(observer)

    fun removeObserver(observer: LifecycleEventObserver) = lifecycle.removeObserver(observer)

    val current: Lifecycle.State get() = lifecycle.currentState
}

class ScopeHolder {
    @JvmField val scopeRef = AtomicReference<Any?>()
}

/** lifecycleScope: cancelled when the lifecycle is destroyed. */
class LifecycleBoundScope(private val lifecycle: ActivityLifecycle, override val coroutineContext: CoroutineContext) :
    CoroutineScope, LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (lifecycle.current <= Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
            coroutineContext.cancel()
        }
    }

    /** Observes the lifecycle, or cancels at once when it is already destroyed. */
    fun register() {
        if (lifecycle.current >= Lifecycle.State.INITIALIZED) lifecycle.addObserver(this) else coroutineContext.cancel()
    }
}

/** Merged suspend lambdas of a lifecycle scope. Kind 4: the scope's registration with its lifecycle. */
class ScopeBlock(private val scope: LifecycleBoundScope, continuation: kotlin.coroutines.Continuation<*>?, private val kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) = when (kind.toInt()) {
        4 -> scope.register()
        else -> throw IllegalArgumentException("ScopeBlock kind $kind")
    }
}

/** ActivityResultContract, by kind. Kind 1: RequestPermission. */
class ResultContract(kind: Byte) {
    val contract: ActivityResultContract<String, Boolean> = when (kind.toInt()) {
        1 -> ActivityResultContracts.RequestPermission()
        else -> throw IllegalArgumentException("ResultContract kind $kind")
    }
}

/** Kind 23: the answer to the notification permission request, which the app only asks for. */
class ResultCallback(private val kind: Byte) : ActivityResultCallback<Any?> {
    override fun onActivityResult(result: Any?) {
    }

    companion object {
        @JvmStatic
        fun throwIllegalState(vararg parts: Any?): Nothing = throw IllegalStateException(parts.joinToString(""))
    }
}

/**
 * ActivityResultRegistry as registerForActivityResult uses it inline: keys get request codes, and a launch hands
 * on to the activity's real registry, whose result reaches the callback registered for the key.
 */
class ResultRegistry(private val activity: ComponentActivity) {
    @JvmField val keyToLifecycleContainers = LinkedHashMap<String, ObserverContainer>()
    @JvmField val keyToRequestCode = LinkedHashMap<String, Int>()
    @JvmField val launchedKeys = ArrayList<String>()
    private val callbacks = HashMap<String, ActivityResultCallback<Any?>>()

    fun registerKey(key: String) {
        keyToRequestCode.getOrPut(key) { keyToRequestCode.size + 0x10000 }
    }

    internal fun setCallback(key: String, callback: ActivityResultCallback<Any?>?) {
        if (callback == null) callbacks.remove(key) else callbacks[key] = callback
    }

    @Suppress("UNCHECKED_CAST")
    fun onLaunch(requestCode: Int, contract: ResultContract, input: Any?) {
        val key = keyToRequestCode.entries.first { it.value == requestCode }.key
        activity.activityResultRegistry.register(key, contract.contract as ActivityResultContract<Any?, Any?>) { result ->
            launchedKeys.remove(key)
            callbacks[key]?.onActivityResult(result)
        }.launch(input)
    }
}

class ObserverContainer(@JvmField val lifecycle: ActivityLifecycle) {
    @JvmField val observers = ArrayList<LifecycleEventObserver>()
}

/** The lifecycle observer of a registered launcher: its callback is live from start to stop. */
class LaunchObserver(
    private val registry: ResultRegistry,
    private val key: String,
    private val callback: ActivityResultCallback<Any?>,
    private val contract: ResultContract,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> registry.setCallback(key, callback)
            Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY -> registry.setCallback(key, null)
            else -> {}
        }
    }
}

/** by viewModels(). */
@Suppress("UNCHECKED_CAST")
class ActivityViewModelLazy(klass: KClass<*>, store: () -> Any?, factory: () -> Any?, extras: () -> Any?) :
    Lazy<ViewModel> by ViewModelLazy(
        klass as KClass<ViewModel>, { store() as ViewModelStore }, { factory() as ViewModelProvider.Factory }, { extras() as CreationExtras },
    )

/** The producers that viewModels() passes: kind 0 the factory, 1 the store, 2 the creation extras. */
class ViewModelProducer(private val activity: ComponentActivity, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = when (kind.toInt()) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        2 -> activity.defaultViewModelCreationExtras
        else -> throw IllegalArgumentException("ViewModelProducer kind $kind")
    }
}

object EdgeToEdge {
    @JvmStatic
    fun enable(activity: ComponentActivity) = activity.enableEdgeToEdge()
}

/** What an activity shows: a composable. */
interface ScreenContent {
    val content: @Composable () -> Unit
}

/** A composable lambda (ComposableLambdaImpl) around a screen's content. */
class ComposableBlock(val key: Int, val tracked: Boolean, block: ScreenContent) {
    val content = block.content
}

/** setContent. */
object ComposeContent {
    @JvmStatic
    fun set(activity: ComponentActivity, block: ComposableBlock) = activity.setContent(null, block.content)
}
