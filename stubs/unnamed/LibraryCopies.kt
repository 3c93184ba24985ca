/*
 * Plain declarations for names that only the first commit's copies of library internals
 * use, in QueryFunction, ContextElement and CalendarSyncContinuation: code that nothing in the app runs. Just the members that code calls.
 */
package unnamed

import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalContext
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.impl.model.WorkSpec
import android.content.Context
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.locks.ReentrantLock

fun interface ResultFunction {
    fun apply(p0: Any?): Any?
}

interface Leaf

interface Disposable {
    fun dispose()
}

interface Layout {
    fun set(key: Any?, value: Any?)
    fun getBounds(): LayoutBounds
}

interface LayoutBounds {
    fun getPackedSize(): Long
}

object LayoutKeys {
    @JvmField val width = Any()
    @JvmField val offset = Any()
}

/**
 * A composition local, as the first commit's Java code reads it, with the part of its value that code reads; or a
 * value that a composable getter reads.
 */
class LocalKey private constructor(val local: CompositionLocal<*>?, private val reader: (androidx.compose.runtime.Composer) -> Any?, unused: Unit) {
    @OptIn(androidx.compose.runtime.InternalComposeApi::class)
    constructor(local: CompositionLocal<*>, part: (Any?) -> Any? = { it }) : this(local, { composer -> part(composer.consume(local)) }, Unit)

    fun read(composer: androidx.compose.runtime.Composer): Any? = reader(composer)

    companion object {
        fun reading(reader: (androidx.compose.runtime.Composer) -> Any?) = LocalKey(null, reader, Unit)
    }
}

/** A modifier node that reads composition locals. */
interface LocalScope : CompositionLocalConsumerModifierNode

object AndroidLocals {
    @JvmField val context = LocalKey(LocalContext)
}

object LocalReader {
    @JvmStatic
    fun currentValue(scope: LocalScope, key: LocalKey): Any? = scope.currentValueOf(key.local!!)
}

class MobileConfig {
    companion object {
        @JvmField val STANDARD = MobileConfig()
    }
}

class TvConfig {
    companion object {
        @JvmField val STANDARD = TvConfig()
    }
}

interface PropertyKey

interface PropertyRef

interface PropertyReceiver {
    fun set(key: PropertyKey, value: Any?)
}

object PropertyKeys {
    @JvmField val flag = object : PropertyKey {}
}

object ReceiverProperties {
    @JvmField val properties = arrayOfNulls<PropertyRef>(6)

    @JvmStatic
    fun setIntProperty(receiver: PropertyReceiver, value: Int) {
    }
}

open class TrackedNode {
    @JvmField var active = true
}

interface TargetElement

interface ContextKey

interface CoroutineContext {
    fun plus(context: CoroutineContext): CoroutineContext
    fun minusKey(key: ContextKey): CoroutineContextElement?
    fun fold(operation: ComposeFunction2, initial: Any?): Any?
    fun get(key: ContextKey): CoroutineContext?
}

interface CoroutineContextElement : CoroutineContext, TargetElement {
    fun getKey(): ContextKey
}

class TypedKey(val kind: Byte) : ContextKey

interface ComposeFunction2 : (Any?, Any?) -> Any?

object CommonHelpers {
    /** The calendars a widget shows, in its Glance state. */
    @JvmField val storedSetKey = PreferenceKey(CALENDAR_IDS_KEY)

    /** use {}'s close: a failure while closing is added to the one that ended the block. */
    @JvmStatic
    fun closeFinally(closeable: java.io.Closeable, cause: Throwable?) {
        if (cause == null) closeable.close() else try {
            closeable.close()
        } catch (closing: Throwable) {
            cause.addSuppressed(closing)
        }
    }

    /**
     * Gives back the context argument and drops the element. Kotlin's CoroutineContext.plus
     * instead gives a context that holds both, or the element alone when the argument is
     * EmptyCoroutineContext.
     */
    @JvmStatic
    fun plusContext(element: CoroutineContextElement, context: CoroutineContext): CoroutineContext = context

    /**
     * Gives null when the key matches, where Kotlin's Element.minusKey gives
     * EmptyCoroutineContext. For any other key, both give the element itself.
     */
    @JvmStatic
    fun elementLookup(element: CoroutineContextElement, key: ContextKey): CoroutineContextElement? =
        if (element.getKey() == key) null else element

    @JvmStatic
    fun contextLookup(element: CoroutineContextElement, key: ContextKey): CoroutineContext? =
        if (element.getKey() == key) element else null
}

interface InputGuard {
    fun set(key: Any?, value: Boolean)
}

interface GestureState {
    suspend fun stop(priority: androidx.compose.foundation.MutatePriority)
    fun isActive(): Boolean
    fun settle()
}

suspend fun runWithin(guard: InputGuard, block: suspend () -> Unit) = block()

class TaskSession(@JvmField val startHook: Runnable?, @JvmField val finishHook: Runnable?)

fun interface SessionTask {
    suspend fun run(session: TaskSession)
}

class ObservedStates(size: Int) {
    val syncLock = ReentrantLock()
    val stateLock = ReentrantLock()
    var syncing = false
    var needsSync = false
    val observerCounts = LongArray(size)
    val observed = BooleanArray(size)
}

enum class TableAction { NO_OP, ADD, REMOVE }

interface TableTracker {
    val observedStates: ObservedStates
    suspend fun applyTableActions(actions: Array<TableAction>, connection: androidx.room.Transactor)
}

interface TaskRunner {
    val backgroundExecutor: Executor
}

interface WorkerRunner {
    val workSpec: WorkSpec
    val taskExecutor: TaskRunner
    val appContext: Context
}

suspend fun prepareForeground(worker: ListenableWorker, spec: WorkSpec, notifier: ForegroundUpdater, context: Context) {
}

object WorkExecution {
    const val TAG = "WorkerWrapper"

    fun awaitWork(result: Future<*>, worker: ListenableWorker): Any? = result.get()
}

interface ValueCallback {
    fun invoke(value: Any?): Any?
}

class Snapshot {
    fun getReadObserver(): ValueCallback? = null
}

class InitFlag {
    @JvmField var value: Boolean? = null
}

class IntState {
    fun getIntValue() = 0
}

class TimeState {
    @JvmField val hourState = IntState()
    @JvmField val minuteState = IntState()

    fun update(value: Int) {
    }

    fun getSelection() = 0
}

class ClockDialState {
    @JvmField var currentAngle = 0f
    @JvmField var hourAngle = 0f
    @JvmField val timeState = TimeState()

    fun setHour(hour: Int) {
    }
}

class SourceState

class TargetState

class PairedTask(source: SourceState, target: TargetState, continuation: kotlin.coroutines.Continuation<*>?, kind: Byte) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
    }
}

object CoreUtils {
    @JvmStatic
    fun adjustAngle(angle: Float) = angle
}

/** The keys of Glance's own store of widget providers. */
object PreferenceKeys {
    @JvmField val idSetKey = PreferenceKey(androidx.datastore.preferences.core.stringSetPreferencesKey("list::Providers"))
}

object PreferenceKeyFactory {
    @JvmStatic
    fun keyFor(id: String) = PreferenceKey(androidx.datastore.preferences.core.stringPreferencesKey("provider:$id"))
}


class MeasuredItem(@JvmField val width: Int, @JvmField val height: Int)

interface MeasurableItem {
    fun measure(constraints: Long): MeasuredItem
}

class PackedConstraints(@JvmField val packed: Long)

interface LayoutScope {
    fun roundToPx(value: Float): Int
    fun layout(width: Int, height: Int, lines: Map<*, *>, placement: Any?): Any?
    fun layoutWithRules(width: Int, height: Int, lines: Map<*, *>, rules: Any?, placement: Any?): Any?
}

object ConstraintMath {
    /**
     * Gives back the constraints unchanged, ignoring horizontal and vertical. Compose's
     * Constraints.offset shifts the minimum and maximum width and height by those amounts, not
     * below zero.
     */
    @JvmStatic
    fun offset(horizontal: Int, vertical: Int, constraints: Long): Long = constraints
}

class OffsetPlacement(item: MeasuredItem, inset: Int, kind: Byte)

class RuleLambda(kind: Byte)

class PlaceAll(item: MeasuredItem, kind: Byte)

class TintScope(@JvmField val color: Long)

class TintDraw(private val color: Long, kind: Byte) : DrawCallback {
    override fun draw(scope: androidx.compose.ui.graphics.drawscope.DrawScope) {
    }
}

abstract class PathCommand(val kind: Int)

abstract class ChannelState

interface StyleSpec

interface IteratorMarker

class Empties {
    @JvmField val emptyArray = arrayOfNulls<Any?>(0)

    companion object {
        @JvmField val EMPTY = Empties()
    }
}

abstract class ThreadEventLoop

class BlockingThreadLoop(thread: Thread) : ThreadEventLoop()

class RobolectricEnvironment

interface Owner

abstract class OwnerBase

interface ia0

object PackedOffsets {
    @JvmStatic
    fun pack(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
}

interface ResourceLoader {
    fun load(first: Any?, second: Any?, third: Any?, continuation: kotlin.coroutines.Continuation<*>): Any?
}

object UnsafeAccess {
    @JvmField val unsafe: sun.misc.Unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
}

interface DispatchTarget {
    suspend fun runPrimary()
    suspend fun runSecondary()
}

interface FlingNode {
    val flingHandler: Any?
}

suspend fun performFling(handler: Any?, velocity: Long) {
}

object nv {
    @JvmField val h = 16
}

object o23 {
    @JvmStatic
    fun a(first: Long, second: Long) = first == second
}

object ju1 {
    @JvmStatic
    fun e(hash: Int, multiplier: Int, value: Long) = (hash + value.hashCode()) * multiplier
}

class PlatformParagraphStyle

class PlatformSpanStyle

class LayoutInfo

object ConstraintsFactory {
    /**
     * Gives a fixed 0L and ignores minWidth, minHeight and defaults, whereas Compose's Constraints
     * packs the given minimums into its value.
     */
    @JvmStatic
    fun createDefault(minWidth: Int, minHeight: Int, defaults: Int): Long = 0L
}

object Defaults {
    @JvmField val DEFAULT = LocalKey.reading { null }
}

object HashUtils {
    @JvmStatic
    fun combine(hash: Int, multiplier: Int, value: Boolean) = (hash + value.hashCode()) * multiplier

    /** A hash code's step: (hash of the value + hash) × multiplier. */
    @JvmStatic
    fun hashStep(value: Float, hash: Int, multiplier: Int): Int = (value.hashCode() + hash) * multiplier
}

/** The first commit's copy of a row's content (a plain declaration: nothing runs it). */
object RowContent {
    fun render(index: Int, scope: IconRowScope, composer: Composer, enabled: Boolean) {
    }
}

object u90 {
    @JvmStatic
    fun l(value: Any?, message: String) = requireNotNull(value) { message }

    @JvmStatic
    fun z(event: e02): Boolean = false
}

class p80Target {
    @JvmField var g: Any? = null
}

class p80(@JvmField val a: androidx.compose.runtime.MutableState<Boolean>, @JvmField val b: p80Target)

object qd3 {
    @JvmField val k = Any()
}

class ow0(value: Boolean)

abstract class ModifierNode

interface LayoutAwareNode {
    fun onRemeasured(size: Long)
    fun shouldAutoInvalidate(): Boolean
}

class PackedSize(@JvmField val packedValue: Long) {
    val packed get() = packedValue

    companion object {
        @JvmStatic
        fun isEqual(first: Long, second: Long) = first == second
    }
}

interface hc0 {
    fun a()
}

abstract class mi2 {
    @JvmField var m: Array<Any?> = arrayOfNulls(0)

    abstract fun o(): Long
    abstract fun i()
}

class pr

interface InitState {
    val isComplete: Boolean
}

interface DataHolder<T> {
    var value: T
}

interface Migrations<T> {
    suspend fun write(value: T)
}

interface SyncCallback
interface Dispatcher

interface DateProvider {
    suspend fun awaitResult(): Any?
}

class Timestamp(@JvmField val value: Long)

fun syncStart(callback: SyncCallback, time: Long, dispatcher: Dispatcher): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {}

fun syncFinish(callback: SyncCallback, result: Any?, dispatcher: Dispatcher): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {}

/** SuspendLambda's shape in the first commit's obfuscated copies: create is p, invokeSuspend is r. */
abstract class o72(arity: Int, completion: kotlin.coroutines.Continuation<Any?>?) : kotlin.coroutines.Continuation<Any?> {
    override val context: kotlin.coroutines.CoroutineContext = completion?.context ?: kotlin.coroutines.EmptyCoroutineContext

    /**
     * A failure result reaches r as null, so its exception is lost, and r's return value never
     * resumes the completion. Kotlin's BaseContinuationImpl hands the failure to invokeSuspend and
     * resumes the completion with any result that is not a suspension.
     */
    override fun resumeWith(result: Result<Any?>) {
        r(result.getOrNull())
    }

    abstract fun p(completion: kotlin.coroutines.Continuation<Any?>, value: Any?): kotlin.coroutines.Continuation<Any?>
    abstract fun r(result: Any?): Any?
}

interface mq2 {
    fun a(pass: f02, continuation: kotlin.coroutines.Continuation<Any?>): Any?
}

enum class f02 { Initial }

class e02

object vr2 {
    @JvmStatic
    fun i(scope: mq2, pass: f02, continuation: kotlin.coroutines.Continuation<Any?>): Any? = null
}

interface SessionScope {
    val sessions: Map<String, Any?>
    suspend fun isSessionRunning(context: android.content.Context, key: String): Boolean
    suspend fun startSession(context: android.content.Context, session: WidgetSession)
}

class WidgetSession(screen: Screen, request: WidgetId, arguments: android.os.Bundle)

fun toSessionKey(id: androidx.glance.GlanceId): String = id.toString()

abstract class CompletionNode {
    abstract fun hasPendingCallback(): Boolean
    abstract fun invoke(cause: Throwable?)
}

class ChildEntry

class CancelledResult(kind: Int)

interface TaskExecutor {
    fun dispatch(task: Any?, mode: Int)
}

class CallerInfo(@JvmField val dispatcher: TaskExecutor)

abstract class JobCore {
    abstract fun tryResume(caller: CallerInfo, child: ChildEntry, value: Any?): Boolean
    abstract fun finish(result: Any?)
    abstract fun resultOf(caller: CallerInfo, value: Any?): Any?

    companion object {
        @JvmStatic
        fun childOf(entry: ChildEntry): ChildEntry? = null
    }
}

class LayoutData {
    @JvmField var alignment: AlignmentWrapper? = null
}

class AlignmentWrapper(alignment: Alignment?)

interface ParentDataNode {
    fun transform(density: DensityScope, value: Any?): Any?
}

class Bounds(left: Float, top: Float, right: Float, bottom: Float)

abstract class Outline {
    abstract fun toBounds(): Bounds
}

class RoundedBox(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float)

class ShapePath {
    companion object {
        /**
         * Adds nothing to the path, unlike Compose's Path.addRoundRect, which adds the rounded
         * rectangle's outline.
         */
        @JvmStatic
        fun addRoundedBox(path: ShapePath, box: RoundedBox) {
        }
    }
}

object PathFactory {
    @JvmStatic
    fun create() = ShapePath()
}

object GeometryUtils {
    /**
     * Always true here, whereas Compose's RoundRect.isSimple is true only when all four corners
     * share one radius.
     */
    @JvmStatic
    fun isSimple(box: RoundedBox) = true
}

fun interface Action {
    fun run(): Any?
}

class RichText(@JvmField val text: String)

class TextValue(@JvmField val text: RichText, @JvmField val selection: Long) {
    companion object {
        /**
         * The text argument is ignored and the copy keeps the text of value, while Compose's
         * TextFieldValue.copy uses the text it is given.
         */
        @JvmStatic
        fun copyWith(value: TextValue, text: Any?, selection: Long, defaults: Int) = TextValue(value.text, selection)
    }
}

class TextRangeValue(value: Long) {
    companion object {
        @JvmField val MARKER = 0
    }
}

object RangeFactory {
    /**
     * Start fills the high 32 bits and end is ORed in without a mask, so a negative end sets every
     * bit. Compose's TextRange masks end to its low 32 bits and rejects a negative start or end
     * with IllegalArgumentException.
     */
    @JvmStatic
    fun of(start: Int, end: Int): Long = (start.toLong() shl 32) or end.toLong()
}

abstract class TextSelectionManager {
    @JvmField var draggingHandle: MutableState? = null
    @JvmField var layoutState: LayoutStateHolder? = null
    @JvmField var offsetMapping: OffsetMapping? = null

    abstract fun getDragPosition(): PackedOffset?
    abstract fun getTransformedText(): RichText?

    @JvmField var readOnly = false
    @JvmField var onValueChange: ValueCallback? = null
    @JvmField var selectionRange: TextRangeValue? = null
    @JvmField var oldValue: TextValue? = null
    @JvmField var onFocusRequest: Action? = null

    abstract fun getValue(): TextValue
    abstract fun enterSelectionMode(show: Boolean)

    companion object {
        @JvmStatic
        fun createValue(text: RichText, selection: Long) = TextValue(text, selection)
    }
}

class ListenerList : ArrayList<Any?>()

interface ComposeFunction3 : (Any?, Any?, Any?) -> Any?

class ComposableLambda(key: Int, tracked: Boolean, block: Any?) : ComposeFunction3 {
    /**
     * Gives null without running the block, while Compose's composable lambda runs its block when
     * invoked.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = null
}

class ListenerWrapper(observer: ComposeFunction2, host: ListenerHost, transparent: ComposableLambda?, callback: Callback?)

class UpdateBlock(kind: Byte, flags: Int, host: ListenerHost, owner: Owner)

interface PopupState {
    fun a(): Boolean
}

interface TextDirectionSetter {
    fun m(direction: Int, alignment: Int)
}

abstract class sg(context: android.content.Context) : android.view.View(context) {
    @JvmField var k: TextDirectionSetter? = null

    abstract fun getInternalPopup(): PopupState
}

abstract class rd1 {
    @JvmField var C = false

    abstract fun c()
}

abstract class pg {
    @JvmField var K: android.view.View? = null
    @JvmField val I = android.graphics.Rect()

    abstract fun s()
    abstract fun c()
    abstract fun dismiss()
}

object y63 {
    @JvmField val a = java.util.WeakHashMap<Any?, Any?>()
}

class cs(@JvmField val a: rd1)

abstract class ds {
    @JvmField val m = ArrayList<cs>()
    @JvmField var t: android.view.View? = null

    abstract fun a(): Boolean
    abstract fun dismiss()
}

abstract class bn2 {
    @JvmField var m: rd1? = null
    @JvmField var r: android.view.View? = null

    abstract fun a(): Boolean
    abstract fun dismiss()
}

class ComponentCallbackHolder(@JvmField val callbacks: android.content.ComponentCallbacks) {
    @JvmField var registered = false
}

class DialogState {
    @JvmField var treeObserver: android.view.ViewTreeObserver? = null
    @JvmField var layoutListener: android.view.ViewTreeObserver.OnGlobalLayoutListener? = null
}

class LayoutHolder {
    @JvmField var treeObserver: android.view.ViewTreeObserver? = null
    @JvmField var layoutListener: android.view.ViewTreeObserver.OnGlobalLayoutListener? = null
}

abstract class ViewGroupHolder(context: android.content.Context) : android.view.ViewGroup(context) {
    @JvmField var disposable: Disposable? = null
}

object EmptySequence : Sequence<Any?> {
    override fun iterator(): Iterator<Any?> = emptyList<Any?>().iterator()
}

class ParentIterator(parent: android.view.ViewParent, kind: Byte)

object ParentSequence {
    @JvmField val parentOf = Any()
}

class FilteringSequence(source: ParentIterator, next: Any, kind: Byte) : Sequence<Any?> {
    override fun iterator(): Iterator<Any?> = emptyList<Any?>().iterator()
}

fun interface Consumer {
    fun accept(value: Any?)
}

interface OperationArgs {
    fun getObject(index: Int): Any?
}

interface Applier
interface SlotWriter
interface ErrorContext
class ScopeKey

class SetWrapper(set: Set<*>)

class ScopeMap : HashMap<Any?, Any?>()

object MapDefaults {
    @JvmField val EMPTY_SLOTS = LongArray(0)
}

class PendingEntry(value: Any?, index: Int)

class RememberTracker {
    @JvmField var pendingSet: Set<*>? = null
    @JvmField var scopeMap: ScopeMap? = null
    @JvmField val entries = ArrayList<Any?>()
}

abstract class Operation(ints: Int, objects: Int, kind: Int) {
    abstract fun execute(args: OperationArgs, applier: Applier, writer: SlotWriter, tracker: RememberTracker, context: ErrorContext)
}

// AnimateAngleLambda (a time picker's dial), PipelineLambda (pointer input) and
// SnapFlingSuspendLambda (snapping fling) of the first commit's copies.
abstract class gq2(arity: Int, completion: kotlin.coroutines.Continuation<Any?>?) : kotlin.coroutines.Continuation<Any?> {
    override val context: kotlin.coroutines.CoroutineContext = completion?.context ?: kotlin.coroutines.EmptyCoroutineContext

    /**
     * As in o72, a failure reaches r as null and the completion is never resumed, unlike Kotlin's
     * BaseContinuationImpl.
     */
    override fun resumeWith(result: Result<Any?>) {
        r(result.getOrNull())
    }

    abstract fun r(o: Any?): Any?
}

interface DialTime {
    fun b(): Int
    fun a(hour: Int)
    fun e(minute: Int)
}

interface DialAnimation {
    fun e(continuation: kotlin.coroutines.Continuation<Any?>, target: Float): Any?
}

abstract class z5 {
    @JvmField var d = 0f
    @JvmField var e = 0f
    abstract val a: DialTime
    abstract val f: DialAnimation

    abstract fun e(angle: Float): Float
}

interface ek0

object zx2 {
    @JvmStatic
    fun q(clock: z5) = false
}

object qc {
    @JvmStatic
    fun a(animation: DialAnimation, target: Float, spec: ek0, continuation: kotlin.coroutines.Continuation<Any?>, defaults: Int): Any? = Unit
}

class ValueState(@JvmField val value: Any?)

class PackedOffset(@JvmField val packedValue: Long) {
    val packed get() = packedValue
}

class PipelineState {
    var activeId = -1L
    var position = 0L
}

enum class InputPass { Main, Final }

class InputChange(val id: Long, val position: Long, val pressed: Boolean) {
    /**
     * Does nothing, and isConsumed below is always false, whereas in Compose consume() on a
     * PointerInputChange makes its isConsumed true.
     */
    fun consume() {
    }

    /** The pointer's type. */
    val state: Int get() = 0

    fun isConsumed() = false

    fun run() = consume()
}

class InputEvent(val changes: List<InputChange>) {
    val items: List<InputChange> get() = changes

    /** The pressed buttons. */
    val flags: Int get() = 0
}

interface InputScope {
    suspend fun awaitEvent(pass: InputPass): InputEvent
}

object InputIds {
    fun equal(first: Long, second: Long) = first == second
}

fun interface PositionCallback {
    fun onPosition(timestamp: Timestamp)
}

suspend fun runLoopWithDefaults(scope: InputScope): InputChange = InputChange(0, 0, true)

suspend fun awaitPress(scope: InputScope): InputChange = InputChange(0, 0, true)

suspend fun waitUntilStable(scope: InputScope, pass: InputPass): InputChange? = null

interface FlingScope

interface AnimationState {
    fun velocity(): Any
}

enum class ListOrientation { Vertical, Horizontal }

class ListItem(val isPinned: Boolean, val size: Int, val offset: Int)

interface ListLayout {
    val visibleItems: List<ListItem?>
    val orientation: ListOrientation
    val startOffset: Int
    val afterContentPadding: Int
    val spacing: Int
    fun viewportSize(): Long
}

interface DensityInfo {
    fun dpToPx(dp: Float): Float
}

class ListLayoutInfo(val density: DensityInfo)

interface ListState {
    val layoutInfoState: ValueState
    fun layoutInfo(): ListLayout
}

class ListSnapProvider(val listState: ListState)

class SnapLayoutInfo(val provider: Any)

interface SnapFlingController {
    val decaySpec: Any?
    val snapSpec: Any?
    val layoutInfo: SnapLayoutInfo

    suspend fun animateDecay(scope: FlingScope, offset: Float, velocity: Float, onDelta: (Float) -> Unit): AnimationState
}

fun decayTarget(spec: Any?, velocity: Float): Float = 0f

/**
 * Gives back the same state and ignores value and velocity, where Compose's AnimationState.copy
 * builds a new state holding them.
 */
fun copyAnimationState(state: AnimationState, value: Float, velocity: Float, defaults: Int) = state

suspend fun animateSnap(scope: FlingScope, offset: Float, target: Float, state: AnimationState, spec: Any?, onDelta: (Float) -> Unit): Any? = null

// ActionRunnable's names (a text field's selection handles, a loader, the text classifier's action).
fun interface OffsetMapping {
    fun originalToTransformed(offset: Int): Int
}

enum class HandleKind { Start, End, Cursor }

object ru2 {
    @JvmField val `$SwitchMap$unnamed$xt0` = intArrayOf(1, 2, 3)
}

interface ParagraphSet {
    fun getLineForOffset(offset: Int): Int
    fun getLineTop(line: Int): Float
    fun getLineBottom(line: Int): Float
}

abstract class TextLayout(@JvmField val paragraphs: ParagraphSet) {
    abstract fun getLineLeft(line: Int): Float
    abstract fun getLineRight(line: Int): Float
}

abstract class LayoutResultProxy(@JvmField val layout: TextLayout) {
    abstract fun toInnerOffset(offset: Long): Long
}

class TextDelegate(@JvmField val text: RichText?)

abstract class LayoutStateHolder(@JvmField val textDelegate: TextDelegate) {
    abstract fun getLayoutResult(): LayoutResultProxy?
}

object MathUtils {
    @JvmStatic
    fun clampInt(value: Int, min: Int, max: Int) = value.coerceIn(min, max)

    @JvmStatic
    fun clampFloat(value: Float, min: Float, max: Float) = value.coerceIn(min, max)
}

object OptionsCompat {
    @JvmStatic
    fun allowBackgroundStart(options: android.app.ActivityOptions): android.app.ActivityOptions = options
}

open class LoadResult

class LoadSuccess(@JvmField val data: Any?) : LoadResult()

class StateHolder(@JvmField val current: Any?)

fun interface DataSink {
    fun accept(value: Any?)
}

class SinkOwner

