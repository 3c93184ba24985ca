package com.lorlanex.app.start

import android.Manifest
import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.ContentValues
import android.content.pm.ActivityInfo
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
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
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.work.WorkManager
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
import org.robolectric.shadows.ShadowLooper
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
 *   -Dtype="label=text;..." fills the field with that label, as a keyboard would (before the taps)
 *   -Dtap="text;text..." taps, in turn, the node showing each text (or description), and writes the screen after each tap
 *   -Dseed=<file> a JSON file of what the stand-ins hold: "accounts" (service, address, calendars in the service's
 *     own JSON, each with its "events"), "phone" (calendars as CalendarContract columns, each with its "events",
 *     times as local date-times) and "release" (apk, versionCode, versionName), what the update server publishes
 *
 * With the local stand-in server running (lorlanex.server set to it), it creates the application of the
 * manifest, starts the activity, lets the UI settle and writes what the screen shows, as text and as a PNG,
 * into target/start/.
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
        val app = RuntimeEnvironment.getApplication()
        signedWithReleaseKey(app)
        Browser.install(app)
        seedPhone(app, seed?.get("phone") as? JsonArray)
        // The periodic sync runs once on the seeded phone, as WorkManager would run it.
        runBlocking { SyncWorker.run(app) }
        val sync = WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync").get()
        println("${app.javaClass.simpleName} created; unique work \"sync\": ${sync.map { it.state }}")
        if (name.endsWith("WidgetReceiver")) return startWidget(app, name, extra?.toInt() ?: 1)
        val cls = find("com.lorlanex.app.ui.$name")
        if (cls == null) {
            println("$name is no activity of the app.")
            return
        }
        val intent = Intent().setClassName("com.lorlanex.app", cls.name)
        when (name) {
            "EventDetailActivity" -> intent.putExtra("id", extra)
            "NewEventActivity" -> extra?.let { intent.putExtra("date", it.toLong()) }
            "WidgetSettingsActivity" -> {
                val id = extra?.toInt() ?: 0
                // The launcher placed that widget (a month widget) before it opens its settings.
                if (id != 0) placeWidget(app, id)
                intent.putExtra("appWidgetId", id)
            }
        }
        // The seed's accounts were signed in earlier, in the app's "Comptes" tab.
        if (name != "MainActivity") (seed?.get("accounts") as? JsonArray).orEmpty().forEach { account ->
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle(it) }
            tap(main, "Comptes")
            tap(main, if (account.jsonObject.getValue("service").jsonPrimitive.content == "microsoft") "Ajouter un compte Microsoft" else "Ajouter un compte Google")
            while (shadowOf(app).nextStartedActivity != null) Unit
        }
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(cls as Class<Activity>, intent).setup().get()
        settle(activity)
        show(name, activity)
        // -Dtype="label=text;...": the keyboard fills the field with that label.
        System.getProperty("type")?.split(";")?.filter { "=" in it }?.forEach { entry ->
            val (label, text) = entry.split("=", limit = 2)
            val field = roots(activity.window.decorView).flatMap { all(it) }
                .filter { node -> node.config.getOrNull(SemanticsActions.SetText) != null && all(node).any { label in labels(it) } }
                .minByOrNull { all(it).size }
            if (field == null) println("No field is labelled \"$label\".") else field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
            settle(activity)
        }
        // -Dtap="a;b": the user's finger taps, in turn, the node showing each text (or description).
        System.getProperty("tap")?.split(";")?.filter { it.isNotEmpty() }?.forEachIndexed { i, label ->
            if (!tap(activity, label)) return
            val started = shadowOf(app).nextStartedActivity?.also { println("Started: ${it.component?.className ?: it.action} ${it.extras?.let { e -> e.keySet().associateWith { k -> e.get(k) } } ?: ""}") }
            when (started?.action) {
                // In the system's settings, the user allows installs from the app.
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES -> {
                    shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
                    println("Settings: installs from this app allowed.")
                }
                // In the system's dialog, the user confirms the install; Android installs the package and tells the app.
                InstallSession.ACTION_CONFIRM_INSTALL -> InstallSession.confirmInstall(app, started).let {
                    settle(activity)
                    println("Installed: ${it.packageName} ${it.versionName} (${it.longVersionCode})")
                }
            }
            show("$name-tap${i + 1}", activity)
        }
    }

    /**
     * The launcher places the widget and shows what Glance composes for it (its RemoteViews, inflated in a host
     * view, with its lists' items); -Dtap taps the view that shows each text (or description), whose action
     * Android then delivers, and the widget is shown again.
     */
    private fun startWidget(app: Application, receiver: String, appWidgetId: Int) {
        val cls = find("com.lorlanex.app.widget.$receiver") ?: return println("$receiver is no widget receiver.")
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(appWidgetId, AppWidgetProviderInfo().apply { provider = ComponentName(app, cls) })
        val widget = (cls.getDeclaredConstructor().newInstance() as GlanceAppWidgetReceiver).glanceAppWidget
        val size = DpSize(300.dp, 420.dp)
        fun shown(name: String): View {
            val views = runBlocking { widget.compose(app, GlanceAppWidgetManager(app).getGlanceIdBy(appWidgetId), size = size) }
            val density = app.resources.displayMetrics.density
            // A widget's lists are filled only inside a launcher's AppWidgetHostView.
            val root = views.apply(app, AppWidgetHostView(app)).apply {
                measure(View.MeasureSpec.makeMeasureSpec((300 * density).toInt(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec((420 * density).toInt(), View.MeasureSpec.EXACTLY))
                layout(0, 0, measuredWidth, measuredHeight)
            }
            val lines = mutableListOf<String>()
            fun collect(view: View) {
                if (view is TextView && view.text.isNotEmpty()) lines += view.text.toString()
                else view.contentDescription?.let { lines += "($it)" }
                if (view is AdapterView<*>) for (i in 0 until view.count) collect(view.adapter.getView(i, null, view))
                else if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
            }
            collect(root)
            val out = File("target/start").apply { mkdirs() }
            File(out, "$name.txt").writeText(lines.joinToString("\n", postfix = "\n"))
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("$name shows:")
            lines.forEach { println("  $it") }
            println("Written: target/start/$name.txt, target/start/$name.png")
            return root
        }
        var root = shown(receiver)
        System.getProperty("tap")?.split(";")?.filter { it.isNotEmpty() }?.forEachIndexed { i, label ->
            fun all(view: View): List<View> = listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
            val target = all(root).firstOrNull { (it as? TextView)?.text?.toString() == label || it.contentDescription?.toString() == label }
                ?.let { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v.hasOnClickListeners() } }
                ?: return println("Nothing to tap shows \"$label\".")
            println("Tap: $label")
            target.performClick()
            // Android delivers the action: Glance's receiver runs its callback, or an activity starts.
            delivered(app)
            var started = shadowOf(app).nextStartedActivity
            // A list item's action goes through Glance's trampoline activity, which Android starts and which sends it on.
            if (started?.component?.className == "androidx.glance.appwidget.action.InvisibleActionTrampolineActivity") {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup()
                delivered(app)
                started = shadowOf(app).nextStartedActivity
            }
            started?.let { println("Started: ${it.component?.className} ${it.extras?.let { e -> e.keySet().associateWith { k -> e.get(k) } } ?: ""}") }
            root = shown("$receiver-tap${i + 1}")
        }
    }

    /** Lets Android deliver what was sent (a broadcast, an activity's work), then the app's background work end. */
    private fun delivered(app: Application) {
        repeat(20) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(50) }
        runBlocking { (app as LorlaNexApp).appScope.coroutineContext.job.children.forEach { it.join() } }
    }

    /** Taps the node that shows the label; a sign-in then goes through the browser, where the user signs in. */
    private fun tap(activity: Activity, label: String): Boolean {
        val target = roots(activity.window.decorView).flatMap { all(it) }
            .filter { node -> node.config.getOrNull(SemanticsActions.OnClick) != null && all(node).any { label in labels(it) } }
            .minByOrNull { all(it).size }
        if (target == null) {
            println("Nothing to tap shows \"$label\".")
            return false
        }
        println("Tap: $label")
        target.config[SemanticsActions.OnClick].action?.invoke()
        settle(activity)
        if (shadowOf(activity).peekNextStartedActivityForResult()?.intent?.component?.className == AuthorizationManagementActivity::class.java.name) {
            Browser.signIn(activity)
            // The app exchanges the code, stores the account and syncs it.
            runBlocking { (activity.application as LorlaNexApp).appScope.coroutineContext.job.children.forEach { it.join() } }
            println("Signed in through the browser.")
            settle(activity)
        }
        return true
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

    private fun placeWidget(app: Application, appWidgetId: Int) {
        val info = AppWidgetProviderInfo().apply {
            provider = ComponentName(app, "com.lorlanex.app.widget.MonthWidgetReceiver")
            providerInfo = ActivityInfo().apply { packageName = app.packageName; name = provider.className; nonLocalizedLabel = "Mois" }
        }
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(appWidgetId, info)
    }

    private fun roots(view: View): List<SemanticsNode> =
        (if (view is RootForTest) listOf(view.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { roots(view.getChildAt(it)) } else emptyList())

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }

    private fun labels(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** Robolectric draws no frames: each pass draws the window, which lays out what was composed. */
    private fun settle(activity: Activity) {
        val view = activity.window.decorView
        repeat(20) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
            view.draw(Canvas(Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)))
        }
    }

    private fun show(name: String, activity: Activity) {
        val out = File("target/start").apply { mkdirs() }
        val root = activity.window.decorView
        val lines = mutableListOf<String>()
        collect(root, lines)
        File(out, "$name.txt").writeText(lines.joinToString("\n", postfix = "\n"))
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println(if (activity.isFinishing) "$name closed." else "$name shows:")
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
