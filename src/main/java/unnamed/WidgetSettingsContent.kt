/*
 * Builds the screen WidgetSettingsActivity shows to choose one widget's calendars.
 * WidgetSettingsContent picks that screen by kind and wraps it in the Material theme and a
 * full-size Surface. WidgetSettingsScreen reads the enabled calendars and the widget's stored
 * CALENDAR_IDS_KEY set inside a LaunchedEffect, and draws nothing until both are loaded. After
 * that it shows one row per calendar, and all the rows share one SelectedState. The save button
 * writes the choice into the widget's Glance state through TaskContinuation kind 5, redraws that
 * widget, then closes the activity.
 */
package unnamed

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import kotlinx.coroutines.launch

/** What WidgetSettingsActivity shows, by kind. Kind 0: the calendars of one widget. */
class WidgetSettingsContent(private val appWidgetId: Int, private val label: String?, private val activity: ComponentActivity, private val kind: Byte) :
    ScreenContent {
    override val content: @Composable () -> Unit = {
        when (kind.toInt()) {
            0 -> MaterialTheme { Surface(Modifier.fillMaxSize()) { WidgetSettingsScreen(appWidgetId, label, activity) } }
            else -> throw IllegalArgumentException("WidgetSettingsContent kind $kind")
        }
    }
}

/**
 * The calendars shown in the app, ticked where this widget shows them; "Enregistrer" keeps the ticked ones for this
 * widget alone (all of them: no choice of its own), redraws it and closes.
 */
@Composable
fun WidgetSettingsScreen(appWidgetId: Int, label: String?, activity: ComponentActivity) {
    // remember keeps one GlanceId for the whole time the screen stays in composition, and that id
    // also keys the LaunchedEffect below.
    val glanceId = remember { GlanceAppWidgetManager(activity).getGlanceIdBy(appWidgetId) }
    // Stays null until the LaunchedEffect has loaded the calendars, and the early return below
    // keeps the screen empty until then.
    var shown by remember { mutableStateOf<List<CalendarEntity>?>(null) }
    val selected = remember { SelectedState(emptySet()) }
    LaunchedEffect(glanceId) {
        val calendars = AppContexts.app(activity).repository.store.getCalendars().filter { it.enabled }
        val ids = calendars.map { it.key }.toSet()
        // A stored set is narrowed to the calendars still enabled in the app; with none stored,
        // every enabled calendar starts ticked. For example, stored {a, c} with enabled {a, b}
        // gives {a}.
        selected.value = getAppWidgetState(activity, PreferencesGlanceStateDefinition, glanceId)[CALENDAR_IDS_KEY]?.intersect(ids) ?: ids
        // Assigned after the selection, so the list appears only once its ticks are ready.
        shown = calendars
    }
    val scope = rememberCoroutineScope()
    val calendars = shown ?: return
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        label?.let { Text(it, style = MaterialTheme.typography.headlineSmall) }
        section(SettingsScreenLambda(28))
        // With no enabled calendars, a second section (kind 29) follows the heading section (kind
        // 28), and no rows are drawn.
        if (calendars.isEmpty()) section(SettingsScreenLambda(29))
        for (index in calendars.indices) {
            // Each row gets the whole list, the shared selection and its own index.
            ComposeFunctionLambda(calendars, selected, 0).invoke(this, index, Composer.of(currentComposer), 0)
        }
        Button({
            // Runs in the remembered scope, so the save outlives the click handler but is
            // cancelled if the screen leaves composition.
            scope.launch {
                val all = calendars.map { it.key }.toSet()
                // TaskContinuation kind 5 receives every listed key together with the ticked ones,
                // and when called on the widget's preferences it writes the choice. The cast lets
                // it be called as a suspend function.
                @Suppress("UNCHECKED_CAST")
                val save = TaskContinuation(all, selected, null, 5.toByte()) as suspend (Any?) -> Any?
                updateAppWidgetState(activity, glanceId) { save(MutablePreferences(it)) }
                // The redraw comes after the state is written, so the widget reads the new choice.
                // finish() comes last, so the activity stays open until both steps are done.
                updateWidget(activity, glanceId)
                activity.finish()
            }
        }) { SettingsScreenLambda(27).invoke(ButtonScope(this), Composer.of(currentComposer), 0) }
    }
}
