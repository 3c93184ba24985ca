package com.lorlanex.app.start

import android.Manifest
import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.ContentValues
import android.content.pm.PackageManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.appwidget.AppWidgetHostView
import android.widget.AdapterView
import android.widget.TextView
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.compose
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runner.notification.RunNotifier
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import com.lorlanex.app.sync.SyncWorker
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.coroutines.job
import com.lorlanex.app.LorlaNexApp
import com.lorlanex.app.ui.MainActivity
import net.openid.appauth.AuthorizationManagementActivity
import java.time.LocalDateTime
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import standin.CalendarProvider
import standin.StandInServer

/**
 * The README's start (not a test): runs the app in Robolectric, its host here.
 *
 *   mvn -q test -Dtest=Start -Dstart=MainActivity
 *   -Dstart=EventDetailActivity -Dextra=<event id>
 *   -Dstart=NewEventActivity -Dextra=<epoch day>
 *   -Dstart=WidgetSettingsActivity -Dextra=<widget id>
 *   -Dstart=<widget receiver, such as MonthWidgetReceiver> -Dextra=<widget id>: the launcher places that widget
 *   -Dtype="label=text;..." fills the field with that label, as a keyboard would, on the first screen that shows it
 *   -Dtap="text;text..." taps, in turn, the node showing each text (or description) on the screen in front, and
 *     writes the screen in front after each tap
 *   -Dseed=<file> a JSON file of what the stand-ins hold: "accounts" (service, address, calendars in the service's
 *     own JSON, each with its "events"), "phone" (calendars as CalendarContract columns, each with its "events",
 *     times as local date-times) and "release" (apk, versionCode, versionName), what the update server publishes
 *
 * With the local stand-in server running (lorlanex.server set to it), it creates the application of the
 * manifest, starts the activity, lets the UI settle and writes what the screen shows, as text and as a PNG,
 * into target/start/. It acts as the phone: an activity of the app that a tap starts comes in front, and the
 * screen under it comes back when it finishes; the user allows what the system's screens ask.
 */
@RunWith(Start.Runner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    /** Robolectric creates the manifest's application first: without LorlaNexApp nothing can start. */
    class Runner(test: Class<*>) : RobolectricTestRunner(test) {
        override fun run(notifier: RunNotifier) {
            if (find("com.lorlanex.app.LorlaNexApp") == null) {
                println("LorlaNexApp is missing: the app cannot start, nor can " +
                    System.getProperty("start", "MainActivity") + ".")
            } else {
                super.run(notifier)
            }
        }
    }

    private lateinit var app: Application

    /** What the phone shows, the screen in front last: activities of the app over a widget or the home screen. */
    private val screens = ArrayDeque<Screen>()

    /** -Dtype's entries not used yet: each goes to the first screen that shows its field. */
    private val typing = mutableListOf<Pair<String, String>>()

    private var syncNow: List<WorkInfo.State> = emptyList()

    @Test
    fun start() {
        val name = System.getProperty("start", "MainActivity")
        val extra = System.getProperty("extra")
        // The app's online services answer from the local stand-in server for the whole run.
        val server = StandInServer().start().use()
        println("Stand-in server: ${server.baseUrl}")
        val seed = System.getProperty("seed")?.let { Json.parseToJsonElement(File(it).readText()).jsonObject }
        for (account in (seed?.get("accounts") as? JsonArray).orEmpty().map { it.jsonObject }) {
            val email = account.getValue("address").jsonPrimitive.content
            server.account(email, email, account.getValue("service").jsonPrimitive.content)
            for (calendar in account.getValue("calendars").jsonArray.map { it.jsonObject }) {
                val entry = JsonObject(calendar - "events")
                server.calendar(email, entry.toString())
                (calendar["events"] as? JsonArray).orEmpty().forEach { server.event(email, entry.getValue("id").jsonPrimitive.content, it.toString()) }
            }
        }
        (seed?.get("release") as? JsonObject)?.let {
            server.release(File(it.getValue("apk").jsonPrimitive.content), it.getValue("versionCode").jsonPrimitive.long, it.getValue("versionName").jsonPrimitive.content)
        }
        // The phone's calendars answer from the phone stand-in.
        Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        app = RuntimeEnvironment.getApplication()
        signedWithReleaseKey(app)
        Browser.install(app)
        // The launcher places a widget that the app asks it to pin, as the user agrees.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        // The phone's calendar app wrote its calendars; the app itself may only read them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR)
        seedPhone(app, seed?.get("phone") as? JsonArray)
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CALENDAR)
        // The phone is online, so WorkManager runs the work that waits for a network: the periodic sync runs once
        // on the seeded phone.
        fun periodic() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync").get()
        val due = periodic().map { it.nextScheduleTimeMillis }
        online(app)
        settle { periodic().map { it.nextScheduleTimeMillis } == due }
        val sync = periodic()
        println("${app.javaClass.simpleName} created; unique work \"sync\": ${sync.map { it.state }}")
        val receiver = find("com.lorlanex.app.widget.$name")?.takeIf { name.endsWith("WidgetReceiver") }
        val cls = find("com.lorlanex.app.ui.$name")
        if (receiver == null && cls == null) return println("$name is no activity or widget receiver of the app.")
        // The seed's accounts were signed in earlier, in the app's "Comptes" tab.
        val accounts = (seed?.get("accounts") as? JsonArray).orEmpty().map { it.jsonObject.getValue("service").jsonPrimitive.content }
        if (name != "MainActivity" && accounts.isNotEmpty()) {
            front(AppScreen(Robolectric.buildActivity(MainActivity::class.java).setup()))
            step("Comptes")
            accounts.forEach { step(if (it == "microsoft") "Ajouter un compte Microsoft" else "Ajouter un compte Google") }
            (screens.removeLast() as AppScreen).controller.pause().stop().destroy()
        }
        System.getProperty("type")?.split(";")?.filter { "=" in it }?.mapTo(typing) { it.substringBefore("=") to it.substringAfter("=") }
        if (receiver != null) {
            front(WidgetScreen(receiver, extra?.toInt() ?: 1))
        } else {
            val intent = Intent().setClassName("com.lorlanex.app", cls!!.name)
            when (name) {
                "EventDetailActivity" -> intent.putExtra("id", extra)
                "NewEventActivity" -> extra?.let { intent.putExtra("date", it.toLong()) }
                "WidgetSettingsActivity" -> {
                    val id = extra?.toInt() ?: 0
                    // The launcher placed that widget (a month widget) and opens its settings over it.
                    if (id != 0) screens += WidgetScreen(find("com.lorlanex.app.widget.MonthWidgetReceiver")!!, id)
                    intent.putExtra("appWidgetId", id)
                }
            }
            @Suppress("UNCHECKED_CAST")
            front(AppScreen(Robolectric.buildActivity(cls as Class<Activity>, intent).setup()))
        }
        screens.last().show(name)
        // -Dtap="a;b": the user's finger taps, in turn, the node showing each text (or description), on the screen in front.
        System.getProperty("tap")?.split(";")?.filter { it.isNotEmpty() }?.forEachIndexed { i, label ->
            if (!step(label)) return
            val shown = screens.lastOrNull() ?: return println("The app is closed: the home screen shows.")
            shown.show("${shown.name}-tap${i + 1}")
        }
        typing.forEach { println("No field is labelled \"${it.first}\".") }
    }

    /** A screen the phone shows: one of the app's activities, or a widget on the home screen. */
    private abstract inner class Screen(val name: String) {
        /** Taps the node showing the label; false when nothing shows it. */
        abstract fun tap(label: String): Boolean

        /** Fills the field with that label, as a keyboard would; false when no field has it. */
        open fun type(label: String, text: String) = false

        /** Writes what the screen shows, as text and as a PNG, into target/start/. */
        abstract fun show(file: String)

        /** Another screen came in front of this one, or went and left this one in front. */
        open fun covered() {}
        open fun uncovered() {}
    }

    private inner class AppScreen(val controller: ActivityController<out Activity>) : Screen(controller.get().javaClass.simpleName) {
        val activity: Activity get() = controller.get()

        override fun tap(label: String): Boolean {
            val target = roots(activity.window.decorView).flatMap { all(it) }
                .filter { node -> node.config.getOrNull(SemanticsActions.OnClick) != null && all(node).any { label in labels(it) } }
                // A tab only when no other control shows the label (Réglages' widget "Agenda", not the tab).
                .minWithOrNull(compareBy({ it.config.getOrNull(SemanticsProperties.Role) == Role.Tab }, { all(it).size }))
                ?: return false.also { println("Nothing to tap shows \"$label\".") }
            // A finger can't tap a disabled control.
            if (target.config.getOrNull(SemanticsProperties.Disabled) != null) return true.also { println("\"$label\" is disabled: nothing happens.") }
            println("Tap: $label")
            target.config[SemanticsActions.OnClick].action?.invoke()
            settle(activity)
            return true
        }

        override fun type(label: String, text: String): Boolean {
            val field = roots(activity.window.decorView).flatMap { all(it) }
                .filter { node -> node.config.getOrNull(SemanticsActions.SetText) != null && all(node).any { label in labels(it) } }
                .minByOrNull { all(it).size } ?: return false
            field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
            settle(activity)
            return true
        }

        override fun show(file: String) = show(file, activity)

        override fun covered() {
            controller.pause().stop()
        }

        override fun uncovered() {
            controller.restart().resume()
            settle(activity)
        }
    }

    /**
     * A widget the launcher placed, as Glance composes it (its RemoteViews, inflated in a host view, with its lists'
     * items); a tap clicks the view that shows the text (or description), whose action Android then delivers.
     */
    private inner class WidgetScreen(receiver: Class<*>, private val appWidgetId: Int) : Screen(receiver.simpleName) {
        private val widget = (receiver.getDeclaredConstructor().newInstance() as GlanceAppWidgetReceiver).glanceAppWidget
        private var root: View? = null

        init {
            val provider = ComponentName(app, receiver)
            shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(appWidgetId, AppWidgetProviderInfo().apply {
                this.provider = provider
                providerInfo = app.packageManager.getReceiverInfo(provider, 0)
            })
        }

        override fun show(file: String) {
            val views = runBlocking { widget.compose(app, GlanceAppWidgetManager(app).getGlanceIdBy(appWidgetId), size = DpSize(300.dp, 420.dp)) }
            val density = app.resources.displayMetrics.density
            // A widget's lists are filled only inside a launcher's AppWidgetHostView.
            val root = views.apply(app, AppWidgetHostView(app)).apply {
                measure(View.MeasureSpec.makeMeasureSpec((300 * density).toInt(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((420 * density).toInt(), View.MeasureSpec.EXACTLY))
                layout(0, 0, measuredWidth, measuredHeight)
            }
            this.root = root
            val lines = mutableListOf<String>()
            fun collect(view: View) {
                if (view is TextView && view.text.isNotEmpty()) lines += view.text.toString()
                else view.contentDescription?.let { lines += "($it)" }
                if (view is AdapterView<*>) for (i in 0 until view.count) collect(view.adapter.getView(i, null, view))
                else if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
            }
            collect(root)
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            write(file, lines, bitmap, "$file shows:")
        }

        override fun tap(label: String): Boolean {
            fun all(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
            val target = all(root!!).firstOrNull { (it as? TextView)?.text?.toString() == label || it.contentDescription?.toString() == label }
                ?.let { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v.hasOnClickListeners() } }
                ?: return false.also { println("Nothing to tap shows \"$label\".") }
            println("Tap: $label")
            target.performClick()
            // Android delivers the action: Glance's receiver runs its callback, or an activity starts.
            settle()
            return true
        }
    }

    /** The screen comes in front: it settles, Android carries out what it started, and it takes the typing it shows a field for. */
    private fun front(screen: Screen) {
        screens.lastOrNull()?.covered()
        screens += screen
        if (screen is AppScreen) settle(screen.activity)
        follow()
        typing.removeAll { (label, text) -> screen.type(label, text) }
    }

    /**
     * The finger taps the label on the screen in front, and the phone does what follows: what the tap started,
     * a toast, a widget the launcher placed, and, when the activity in front finished, the screen under it again.
     */
    private fun step(label: String): Boolean {
        val toasts = ShadowToast.shownToastCount()
        val placed = placedWidgets()
        if (!screens.last().tap(label)) return false
        follow()
        if (ShadowToast.shownToastCount() > toasts) println("Toast: ${ShadowToast.getTextOfLatestToast()}")
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync-now").get().map { it.state }.takeIf { it != syncNow }?.let {
            syncNow = it
            println("Unique work \"sync-now\": $it")
        }
        for ((receiver, id) in placedWidgets() - placed) {
            println("Launcher: ${receiver.simpleName} placed under widget id $id.")
            WidgetScreen(receiver, id).show(receiver.simpleName)
        }
        while ((screens.lastOrNull() as? AppScreen)?.activity?.isFinishing == true) {
            val closed = screens.removeLast() as AppScreen
            settle()
            closed.controller.pause().stop().destroy()
            println("${closed.name} closed.")
            screens.lastOrNull()?.uncovered()
        }
        return true
    }

    /** The app's widgets that the launcher holds, by receiver and id. */
    private fun placedWidgets(): Set<Pair<Class<*>, Int>> = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_RECEIVERS).receivers.orEmpty()
        .mapNotNull { find(it.name)?.takeIf { c -> GlanceAppWidgetReceiver::class.java.isAssignableFrom(c) } }
        .flatMap { c -> AppWidgetManager.getInstance(app).getAppWidgetIds(ComponentName(app, c)).map { c to it } }.toSet()

    /**
     * Android carries out what was started, and the user answers the system's screens: a permission dialog
     * (allowed), the sign-in in the browser, the "install unknown apps" setting (allowed), the install's confirmation
     * (confirmed). Glance's trampoline passes a widget list item's action on; one of the app's activities comes in front.
     */
    private fun follow() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return
            val activity = (screens.lastOrNull() as? AppScreen)?.activity
            if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS" && activity != null) {
                val names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES").orEmpty()
                shadowOf(app).grantPermissions(*names)
                shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { PackageManager.PERMISSION_GRANTED }))
                println("Permission dialog: the user allows ${names.joinToString()}.")
                settle(activity)
                continue
            }
            val cls = intent.component?.className?.let { find(it) }
            if (cls != AuthorizationManagementActivity::class.java) println("Started: ${cls?.name ?: intent.action} ${intent.data?.let { "$it " } ?: ""}${intent.extras?.let { e -> e.keySet().associateWith { k -> e.get(k) } } ?: ""}")
            when {
                cls == AuthorizationManagementActivity::class.java && activity != null -> {
                    Browser.signIn(activity)
                    // The app exchanges the code, stores the account and syncs it.
                    settle(activity)
                    println("Signed in through the browser.")
                    // The browser's page and the redirect are done with.
                    while (shadowOf(app).nextStartedActivity != null) Unit
                }
                // In the system's settings, the user allows installs from the app.
                intent.action == Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES -> {
                    shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
                    println("Settings: installs from this app allowed.")
                }
                // In the system's dialog, the user confirms the install; Android installs the package and tells the app.
                intent.action == InstallSession.ACTION_CONFIRM_INSTALL -> InstallSession.confirmInstall(app, intent).let {
                    settle()
                    println("Installed: ${it.packageName} ${it.versionName} (${it.longVersionCode})")
                }
                // A widget list item's action goes through Glance's trampoline activity, which sends it on.
                cls?.name == "androidx.glance.appwidget.action.InvisibleActionTrampolineActivity" -> {
                    @Suppress("UNCHECKED_CAST")
                    Robolectric.buildActivity(cls as Class<Activity>, intent).setup()
                    settle()
                }
                cls != null && cls.name.startsWith("com.lorlanex.app.") && Activity::class.java.isAssignableFrom(cls) -> {
                    @Suppress("UNCHECKED_CAST")
                    front(AppScreen(Robolectric.buildActivity(cls as Class<Activity>, intent).setup()))
                }
            }
        }
    }

    /** The phone's network is up and validated, and Android tells the callbacks registered for it (WorkManager's). */
    private fun online(app: Application) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val network = connectivity.activeNetwork
        val capabilities = connectivity.getNetworkCapabilities(network)!!
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
    }

    /**
     * The phone the app runs on: the seed's calendars, or two calendars with events today and tomorrow (one with
     * three attendees), the calendars readable (the user allowed it). The app's sync brings them in.
     */
    private fun seedPhone(app: Application, seeded: JsonArray?) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR)
        val today = LocalDate.now().atStartOfDay(ZoneId.systemDefault())
        fun insert(uri: Uri, vararg values: Pair<String, Any>) = app.contentResolver.insert(uri, ContentValues().apply {
            for ((k, v) in values) if (v is String) put(k, v) else put(k, (v as Number).toLong())
        })!!.lastPathSegment!!.toLong()
        fun calendar(name: String, color: Long) = insert(CalendarContract.Calendars.CONTENT_URI, "calendar_displayName" to name,
            "account_name" to "Téléphone", "calendar_color" to color, "calendar_access_level" to 700, "visible" to 1)
        fun event(calendar: Long, title: String, day: Long, hour: Long) = insert(CalendarContract.Events.CONTENT_URI, "calendar_id" to calendar,
            "title" to title, "dtstart" to today.plusDays(day).plusHours(hour).toInstant().toEpochMilli(),
            "dtend" to today.plusDays(day).plusHours(hour + 1).toInstant().toEpochMilli())
        if (seeded != null) {
            for (calendar in seeded.map { it.jsonObject }) {
                val values = calendar.filterKeys { it != "events" }.mapValues { (_, v) -> v.jsonPrimitive.content }
                val id = insert(CalendarContract.Calendars.CONTENT_URI, "account_name" to "Téléphone", "calendar_access_level" to 700,
                    "visible" to 1, *values.map { (k, v) -> k to (v.toLongOrNull() ?: v) }.toTypedArray())
                for (event in (calendar["events"] as? JsonArray).orEmpty().map { it.jsonObject }) insert(CalendarContract.Events.CONTENT_URI,
                    "calendar_id" to id, *event.mapValues { (_, v) -> v.jsonPrimitive.content }.map { (k, v) ->
                        k to (if (k == "dtstart" || k == "dtend") LocalDateTime.parse(v).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() else v)
                    }.toTypedArray())
            }
            return
        }
        val home = calendar("Maison", 0xFF2E7D32)
        val work = calendar("Travail", 0xFF1565C0)
        event(home, "Dentiste", 0, 18)
        event(work, "Réunion d'équipe", 0, 9)
        val meeting = event(work, "Point projet", 1, 14)
        for ((name, status) in listOf("Ana" to 1, "Bob" to 2, "Zoé" to 4)) insert(CalendarContract.Attendees.CONTENT_URI,
            "event_id" to meeting, "attendeeName" to name, "attendeeEmail" to "${name.lowercase()}@example.com", "attendeeStatus" to status,
            "attendeeRelationship" to 1, "attendeeType" to 1)
    }

    private fun roots(view: View): List<SemanticsNode> =
        (if (view is RootForTest) listOf(view.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { roots(view.getChildAt(it)) } else emptyList())

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun labels(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /**
     * Lets the phone carry out what was set going (a tap, typing, a broadcast, an activity's work) until it has ended,
     * for 30 s at most, and for one second at least: the main looper has nothing left to run, no thread of the
     * coroutine dispatchers or of Room is at work (for the app's scopes, the activity's or a composition's), the
     * app's scope has no child left, WorkManager runs none of the app's work and has none of it waiting, and
     * waiting() is false. Robolectric draws no frames: each pass draws the activity's window, which lays out what
     * was composed.
     */
    private fun settle(activity: Activity? = null, waiting: () -> Boolean = { false }) {
        val view = activity?.window?.decorView
        val bound = System.nanoTime() + TimeUnit.SECONDS.toNanos(30)
        var quiet = 0
        var pass = 0
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
            view?.draw(Canvas(Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)))
            val running = running() + listOfNotNull("what the start waits for".takeIf { waiting() })
            quiet = if (running.isEmpty()) quiet + 1 else 0
            if (++pass >= 20 && quiet >= 2) return
            if (System.nanoTime() > bound) return println("Still running after 30 s, the start goes on: ${running.joinToString()}")
        }
    }

    /** What is still at work or waiting to run: see settle(). */
    private fun running(): List<String> {
        val running = mutableListOf<String>()
        if (!shadowOf(Looper.getMainLooper()).isIdle) running += "the main looper"
        for ((thread, stack) in Thread.getAllStackTraces()) {
            if (!thread.name.startsWith("DefaultDispatcher-worker") && !thread.name.startsWith("arch_disk_io")) continue
            // An idle thread waits in its pool for a task.
            if (stack.any { it.methodName == "park" && it.className.endsWith("CoroutineScheduler\$Worker") ||
                    it.methodName == "getTask" && it.className == "java.util.concurrent.ThreadPoolExecutor" }) continue
            running += thread.name + (stack.firstOrNull { it.className.startsWith("com.lorlanex.") || it.className.startsWith("unnamed.") }?.let { " ($it)" } ?: "")
        }
        if ((app as LorlaNexApp).appScope.coroutineContext.job.children.any { it.isActive }) running += "the app's scope"
        val query = WorkQuery.Builder.fromTags(listOf(SyncWorker::class.java.name))
            .addStates(listOf(WorkInfo.State.BLOCKED, WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING)).build()
        WorkManager.getInstance(app).getWorkInfos(query).get().filter { it.state == WorkInfo.State.RUNNING || it.periodicityInfo == null }
            .forEach { running += "WorkManager's ${it.state} work ${it.id}" }
        return running
    }

    private fun show(name: String, activity: Activity) {
        val root = activity.window.decorView
        val lines = mutableListOf<String>()
        collect(root, lines)
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        write(name, lines, bitmap, if (activity.isFinishing) "$name closed." else "$name shows:")
    }

    /** Writes what a screen shows, as text and as a PNG, into target/start/, and prints it. */
    private fun write(name: String, lines: List<String>, bitmap: Bitmap, heading: String) {
        val out = File("target/start").apply { mkdirs() }
        File(out, "$name.txt").writeText(lines.joinToString("\n", postfix = "\n"))
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println(heading)
        lines.forEach { println("  $it") }
        println("Written: target/start/$name.txt, target/start/$name.png")
    }

    private fun collect(view: View, lines: MutableList<String>) {
        if (view is TextView && view.text.isNotEmpty()) lines += view.text.toString()
        if (view is RootForTest) texts(view.semanticsOwner.unmergedRootSemanticsNode, lines)
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), lines)
    }

    private fun texts(node: SemanticsNode, lines: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { lines += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { lines += "[${it.text}]" }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { lines += "($it)" }
        node.children.forEach { texts(it, lines) }
    }

    companion object {
        fun find(name: String): Class<*>? = try {
            Class.forName(name)
        } catch (e: ClassNotFoundException) {
            null
        }
    }
}
