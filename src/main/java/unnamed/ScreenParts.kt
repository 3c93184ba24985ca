package unnamed

/*
 * The parts that ComposeLambda's cases and CalendarViewsKt call (accounts and sign-in, the update banner, the event
 * detail's menus, the month widget's content as ComposeLambda builds it); those of the cases that nothing constructs
 * are declared as plainly as they are called. Each takes the app's Composer where the compiled-form code passes one.
 */

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId

/** A value made on demand (a state factory, a click). */
fun interface ValueProducer : () -> Any?

class GatedBlock(first: Any?, second: Any?, third: Any?, kind: Byte) : ComposeBlock {
    override fun invoke() {
    }
}

class AccountsState
class ConfigState
class AgendaListState
class EventSource
class IconRowScope
class IconSource
class ButtonState
class PermissionState
class PermissionRequest
class CarouselState

typealias EventsState = AgendaState


object AccountsUi {
    fun accountsSection(accounts: AccountsState, producer: ValueProducer, block: ComposeBlock, composer: Composer, changed: Int) {
    }
}

object ComposeStateKt {
    @JvmField val SELECTED_IDS_KEY = CALENDAR_IDS_KEY

    fun rememberDays(composer: Composer): Any? = null

    fun rememberSaved(state: Any?, keys: Array<Any?>, producer: ValueProducer, composer: Composer): Any? = state

    fun recompose(content: Any?, composer: Composer, changed: Int) {
    }

    fun dayEvents(entity: AgendaEntity, date: LocalDate, zone: ZoneId, composer: Composer, changed: Int) {
    }
}

class EventDataFactory(first: Any?, context: Context, days: Any?, continuation: Any?, kind: Byte) : ValueProducer {
    override fun invoke(): Any? = null
}

class MonthStateFactory(widget: CalendarAgendaWidget, context: Context, index: Int, ids: Set<*>?, agendaView: Boolean, continuation: Any?) :
    ValueProducer {
    override fun invoke(): Any? = null
}

class StateToggle(state: androidx.compose.runtime.MutableState<*>, kind: Byte) : ValueProducer {
    override fun invoke(): Any? = null
}

/** Merged slot contents. Kind 4: the detail's menu button, which opens its hide menu. */
class ComposeWrapper(private val first: Any?, private val second: Any?, private val kind: Byte) : TriFunction {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        if (kind.toInt() == 4) ScreenCalls.run2(menuButton(second as androidx.compose.runtime.MutableState<Any?>), composer as Composer, 0)
        return Unit
    }
}

private fun menuButton(menu: androidx.compose.runtime.MutableState<Any?>): @Composable () -> Unit =
    { androidx.compose.material3.TextButton({ menu.value = true }) { androidx.compose.material3.Text("Masquer") } }

/** Merged slot contents. Kind 0: the back button, which runs the block. */
class IconBlock(private val block: ComposeBlock, private val kind: Byte) : TriFunction {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        ScreenCalls.run2(backButton(block), composer as Composer, 0)
        return Unit
    }
}

private fun backButton(block: ComposeBlock): @Composable () -> Unit =
    { androidx.compose.material3.TextButton({ block() }) { androidx.compose.material3.Text("Retour") } }

class IconSlot(icon: IconSource, kind: Byte)

class AgendaContentBuilder(widget: CalendarAgendaWidget, month: MonthState, date: LocalDate, maxHeight: Float)

/** The month a month widget shows, and its selected day. */
class MonthState(@JvmField val month: YearMonth, @JvmField val selected: LocalDate)

object ListFactory {
    /**
     * The body as a slot of content: a composable lambda remembered at this place of the composition, whose body
     * is updated in place (as the compiled code expects, which passes such slots as unchanging).
     */
    @JvmStatic
    fun composableLambda(key: Int, body: Any?, composer: androidx.compose.runtime.Composer) = ContentSlot(
        androidx.compose.runtime.internal.composableLambda(composer, key, true, object : (Any?, androidx.compose.runtime.Composer, Int) -> Unit {
            override fun invoke(scope: Any?, c: androidx.compose.runtime.Composer, changed: Int) {
                when (body) {
                    is TriFunction -> body.invoke(scope, Composer.of(c), changed)
                    is ComposeFunction2 -> body.invoke(Composer.of(c), changed)
                }
            }
        })
    )

    /** The detail's hide menu. */
    @JvmStatic
    fun hideMenu(event: AgendaEntity, agendaName: String?, onSeries: Callback, onTitle: Callback, onNone: Callback, composer: Composer, changed: Int) =
        compose(composer) { HideMenu(event, agendaName, onSeries, onTitle, onNone) }

    /** An account's row: its address and service, its last error and "Reconnecter" (first) when its sign-in expired, "Retirer" (second). */
    fun accountRow(account: Account, first: ValueProducer, second: ValueProducer, composer: Composer, changed: Int) = compose(composer) {
        androidx.compose.foundation.layout.Column(Modifier.padding(top = 16.dp)) {
            Text(account.email, style = MaterialTheme.typography.titleMedium)
            Text(if (account.source == AgendaKind.MICROSOFT) "Microsoft" else "Google")
            if (account.needsReconnect) {
                account.lastError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                androidx.compose.material3.TextButton({ first() }) {
                    SettingsScreenLambda(16).invoke(ButtonScope(this), Composer.of(androidx.compose.runtime.currentComposer), 0)
                }
            }
            androidx.compose.material3.TextButton({ second() }) {
                SettingsScreenLambda(17).invoke(ButtonScope(this), Composer.of(androidx.compose.runtime.currentComposer), 0)
            }
        }
    }

    fun labeled(label: String, value: String, block: ComposeBlock, composer: Composer, changed: Int) {
    }
}

object SurfaceKt {
    /** The top bar: its navigation and its actions. */
    fun appBar(title: Any?, modifier: Any?, navigation: Any?, actions: Any?, elevation: Float, colors: Any?, shape: Any?, composer: Composer, changed: Int, defaults: Int) =
        ScreenCalls.run2(topBar(navigation as ContentSlot?, actions as ContentSlot?), composer, 0)
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
private fun topBar(navigation: ContentSlot?, actions: ContentSlot?): @Composable () -> Unit = {
    androidx.compose.material3.TopAppBar(
        title = {},
        navigationIcon = { navigation?.invoke(null, androidx.compose.runtime.currentComposer, 0) },
        actions = { actions?.invoke(this, androidx.compose.runtime.currentComposer, 0) },
    )
}

object PermissionUtils {
    @JvmField val grantedRule = Any()
    @JvmField val deniedRule = Any()

    fun dialog(block: ComposeBlock, modifier: Any?, dismissible: Boolean, title: Any?, text: Any?, icon: Any?, rule: Any, composer: Composer, changed: Int, defaults: Int) {
    }

    fun showAgenda(agenda: Agenda, agendas: List<*>, producer: ValueProducer, composer: Composer, changed: Int) {
    }
}

object ComposeScreens {
    fun item(carousel: CarouselState, modifier: Modifier, scope: IconRowScope, composer: Composer, changed: Int) {
    }
}

interface DataSource {
    fun load(args: Array<Any?>, producer: ValueProducer, composer: Composer, changed: Int)
}

class DragState {
    @JvmField var lastValue = 0f
}

interface DensityScope {
    fun reverse(value: Float): Float
    fun toOffset(value: Float): Long
    fun toAxisValue(offset: Long): Float
}

interface ScrollLogic {
    val scrollScope: Any?
    fun scroll(scope: Any?, offset: Long, source: Int): Long
}

interface Scroller {
    val logic: ScrollLogic
}

/** A release on the update server, as the banner shows it. */
class UpdateInfo(@JvmField val versionName: String)


/** The banner's column: 12 dp apart. */
typealias SpacedBy = SpacedArrangement
typealias AlignmentFunction = SpacingAlignment

object ModifierHolder {
    @JvmField val base: Modifier = Modifier
}

/** The theme's body text style, as the banner reads it. */
class TextStyle(@JvmField val body: TextStyleSpec)

object TextLocals {
    @JvmField val typography = LocalKey(ThemeReads.typography()) { TextStyle(TextStyleSpec((it as androidx.compose.material3.Typography).bodyMedium)) }
}

object PreferenceLocals {
    @JvmField val preferences = LocalKey(androidx.glance.LocalState) { it?.let { prefs -> PreferenceSnapshot(prefs as androidx.datastore.preferences.core.Preferences) } }
    @JvmField val size = LocalKey(androidx.glance.LocalSize) { Dimens((it as androidx.compose.ui.unit.DpSize).height.value.toLong()) }
}

/** A widget's Glance state, read by key. */
class PreferenceSnapshot(private val preferences: androidx.datastore.preferences.core.Preferences) {
    fun get(key: Any?): Any? = (key as? androidx.datastore.preferences.core.Preferences.Key<*>)?.let { preferences[it] }
}

/** A height in dp. */
class HeightDp(@JvmField val value: Float)

val CalendarAgendaWidget.Companion.INDEX_KEY get() = CalendarAgendaWidget.MONTH_OFFSET_KEY

fun CalendarAgendaWidget.useCompactLayout() = agendaViewEnabled()

/** AgendaScreen's EventsForDate, as the compiled-form code calls it. */
fun AgendaScreen.EventsForDate(events: EventsState, entity: AgendaEntity, composer: Composer, changed: Int) =
    ScreenCalls.eventsForDate(this, events, entity, composer, changed)
