/*
 * Stand-in (not the app, not a library): a local HTTP server that does the work of the online
 * services the app calls and that can't be had here, the Google Calendar API v3 and Microsoft
 * Graph v1.0 endpoints (calendar list and primary calendar, the user's address, a calendar's
 * events in a time range with paging, new events) and the app's update server (the newest
 * release's description, computed from the package file it serves, and that file), and the sign-in
 * of both services: their authorization page signs in the account seeded for that service at once
 * and redirects with a code (PKCE), their token endpoint exchanges a code it gave for tokens and
 * refreshes them, until refuse() ends the account's grants. Data is kept in memory per account
 * token and seeded through this class. The setting lorlanex.server (see use()) points the app at it.
 * One server for every stand-in service: the sign-in token endpoints and the update server come
 * here too, as more routes.
 */
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Listens on 127.0.0.1 with an ephemeral port. A page holds at most pageSize items (fewer when the
 * request asks for fewer). Seeds are in each service's own JSON: a Google calendarList entry or
 * event, a Graph calendar or event.
 */
class StandInServer(private val pageSize: Int = 100, private val tokenLifetime: Long = 3600) : AutoCloseable {
    private class Account(val email: String) {
        val calendars = LinkedHashMap<String, Calendar>()
    }

    private class Calendar(val entry: JsonObject) {
        val events = ArrayList<JsonObject>()
    }

    private class Answer(val code: Int, val body: JsonElement, val location: String? = null)

    private class Grant(val account: Account, val challenge: String?)

    private class Release(val apk: java.io.File, val versionCode: Long, val versionName: String)

    private val accounts = HashMap<String, Account>()
    private var release: Release? = null
    private val signIns = HashMap<String, Account>()
    private val codes = HashMap<String, Grant>()
    private val refreshTokens = HashMap<String, Account>()
    private var nextId = 1
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): StandInServer {
        server.createContext("/") { exchange ->
            try {
                answer(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    /** Points the app's service addresses at this server. */
    fun use(): StandInServer {
        System.setProperty("lorlanex.server", baseUrl)
        return this
    }

    override fun close() {
        System.clearProperty("lorlanex.server")
        server.stop(0)
    }

    @Synchronized
    fun account(token: String, email: String, service: String? = null) {
        accounts[token] = Account(email).also { if (service != null) signIns[service] = it }
    }

    /** The service refuses the account's tokens from now on: its access tokens and its refreshes. */
    @Synchronized
    fun refuse(email: String) {
        accounts.values.removeIf { it.email == email }
        refreshTokens.values.removeIf { it.email == email }
    }

    @Synchronized
    fun calendar(token: String, json: String) {
        val entry = Json.parseToJsonElement(json).jsonObject
        accounts.getValue(token).calendars[text(entry, "id")!!] = Calendar(entry)
    }

    @Synchronized
    fun event(token: String, calendarId: String, json: String) {
        accounts.getValue(token).calendars.getValue(calendarId).events += Json.parseToJsonElement(json).jsonObject
    }

    /** The release that the update server publishes: a package file with its version code and name. */
    @Synchronized
    fun release(apk: java.io.File, versionCode: Long, versionName: String) {
        release = Release(apk, versionCode, versionName)
    }

    private fun answer(exchange: HttpExchange) {
        val published = synchronized(this) { release }
        if (published != null && exchange.requestURI.path == "/mes-agendas/" + published.apk.name) {
            exchange.sendResponseHeaders(200, published.apk.length())
            published.apk.inputStream().use { it.copyTo(exchange.responseBody) }
            return
        }
        val answer = synchronized(this) { route(exchange) }
        val bytes = answer.body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        answer.location?.let { exchange.responseHeaders.add("Location", it) }
        exchange.sendResponseHeaders(answer.code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun route(exchange: HttpExchange): Answer {
        val path = exchange.requestURI.rawPath.split('/').drop(1).map { URLDecoder.decode(it, Charsets.UTF_8) }
        val query = form(exchange.requestURI.rawQuery ?: "")
        if (path == listOf("mes-agendas", "latest.json")) return release?.let { latest(it) } ?: error(404, "Not found")
        // Sign-in: Google's and Microsoft's authorization pages and token endpoints.
        val service = when (path) {
            listOf("o", "oauth2", "v2", "auth"), listOf("token") -> "google"
            listOf("common", "oauth2", "v2.0", "authorize"), listOf("common", "oauth2", "v2.0", "token") -> "microsoft"
            else -> null
        }
        if (service != null && exchange.requestMethod == "POST") return token(form(exchange.requestBody.readBytes().decodeToString()))
        if (service != null) {
            val account = signIns[service] ?: return error(404, "No $service account")
            val code = "code-" + nextId++
            codes[code] = Grant(account, query["code_challenge"])
            return Answer(302, JsonObject(emptyMap()), query.getValue("redirect_uri") + "?code=$code&state=" + java.net.URLEncoder.encode(query["state"] ?: "", Charsets.UTF_8))
        }
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val account = accounts[token] ?: return error(401, "Invalid credentials")
        val post = exchange.requestMethod == "POST"
        val calendar = path.getOrNull(3)?.let { id ->
            account.calendars[id] ?: account.calendars.values.firstOrNull { id == "primary" && it.entry["primary"] == JsonPrimitive(true) }
        }
        val google = path.take(3) == listOf("calendar", "v3", "calendars")
        val graph = path.take(3) == listOf("v1.0", "me", "calendars")
        return when {
            // Google Calendar
            path == listOf("calendar", "v3", "users", "me", "calendarList") ->
                googlePage(account.calendars.values.map { it.entry }, query)
            google && calendar == null || graph && path.size > 3 && calendar == null -> error(404, "Not found")
            google && path.size == 4 -> Answer(200, buildJsonObject { put("id", text(calendar!!.entry, "id")) })
            google && path.getOrNull(4) == "events" && post -> Answer(200, linked(calendar!!, created(calendar, exchange, "google-"), "htmlLink"))
            google && path.getOrNull(4) == "events" -> {
                val from = query["timeMin"]?.let { Instant.parse(it) }
                val until = query["timeMax"]?.let { Instant.parse(it) }
                googlePage(calendar!!.events.filter { overlaps(it, ::googleTime, from, until) }.map { linked(calendar, it, "htmlLink") }, query)
            }
            // Microsoft Graph
            path == listOf("v1.0", "me") -> Answer(200, buildJsonObject {
                put("mail", account.email)
                put("userPrincipalName", account.email)
            })
            path == listOf("v1.0", "me", "calendars") -> graphPage(account.calendars.values.map { it.entry }, exchange, query)
            graph && path.getOrNull(4) == "events" && post -> Answer(201, linked(calendar!!, created(calendar, exchange, "AAMk-"), "webLink"))
            graph && path.getOrNull(4) == "calendarView" -> {
                val from = Instant.parse(query.getValue("startDateTime"))
                val until = Instant.parse(query.getValue("endDateTime"))
                val events = calendar!!.events.filter { overlaps(it, ::graphTime, from, until) }
                graphPage(events.map { linked(calendar, inUtc(it), "webLink") }, exchange, query)
            }
            else -> error(404, "Not found")
        }
    }

    // A query or a form: its names and values, decoded.
    private fun form(text: String) = text.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
    }

    // A code it gave (whose PKCE challenge the verifier meets), or a refresh token it gave and still grants, for new tokens.
    private fun token(form: Map<String, String>): Answer {
        val account = when (form["grant_type"]) {
            "authorization_code" -> codes.remove(form["code"])?.takeIf { grant ->
                val digest = java.security.MessageDigest.getInstance("SHA-256").digest((form["code_verifier"] ?: "").toByteArray())
                grant.challenge == java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(digest)
            }?.account
            "refresh_token" -> refreshTokens[form["refresh_token"]]
            else -> null
        } ?: return Answer(400, buildJsonObject { put("error", "invalid_grant") })
        val access = "access-" + nextId++
        val refresh = "refresh-" + nextId++
        accounts[access] = account
        refreshTokens[refresh] = account
        return Answer(200, buildJsonObject {
            put("access_token", access)
            put("token_type", "Bearer")
            put("expires_in", tokenLifetime)
            put("refresh_token", refresh)
        })
    }

    // The newest release, described from its package file.
    private fun latest(release: Release) = Answer(200, buildJsonObject {
        put("versionCode", release.versionCode)
        put("versionName", release.versionName)
        put("size", release.apk.length())
        put("sha256", java.security.MessageDigest.getInstance("SHA-256").digest(release.apk.readBytes()).joinToString("") { "%02x".format(it) })
        put("url", release.apk.name)
    })

    // A new event: the posted JSON with an id, kept so that a later read returns it.
    private fun created(calendar: Calendar, exchange: HttpExchange, idPrefix: String): JsonObject {
        val posted = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
        val event = JsonObject(posted + ("id" to JsonPrimitive(idPrefix + nextId++)))
        calendar.events += event
        return event
    }

    // The event's read-only link to it in the service's web calendar (Google's htmlLink, Graph's webLink), which
    // both services give every event: where the seed gives none, built from the calendar's and the event's ids.
    private fun linked(calendar: Calendar, event: JsonObject, name: String): JsonObject {
        if (name in event) return event
        val ids = listOf(text(calendar.entry, "id"), text(event, "id")).joinToString("/") { java.net.URLEncoder.encode(it ?: "", Charsets.UTF_8) }
        val web = if (name == "htmlLink") "https://calendar.google.com/calendar/event/" else "https://outlook.office.com/calendar/item/"
        return JsonObject(event + (name to JsonPrimitive(web + ids)))
    }

    // Google: pageToken is the index of the page's first item, maxResults asks for a smaller page.
    private fun googlePage(items: List<JsonObject>, query: Map<String, String>): Answer {
        val start = query["pageToken"]?.toInt() ?: 0
        val end = minOf(items.size, start + minOf(pageSize, query["maxResults"]?.toInt() ?: pageSize))
        return Answer(200, buildJsonObject {
            put("items", JsonArray(items.subList(start, end)))
            if (end < items.size) put("nextPageToken", end.toString())
        })
    }

    // Graph: $skip is the index of the page's first item, $top asks for a smaller page; the next
    // page is the same request with a later $skip.
    private fun graphPage(items: List<JsonObject>, exchange: HttpExchange, query: Map<String, String>): Answer {
        val start = query["\$skip"]?.toInt() ?: 0
        val end = minOf(items.size, start + minOf(pageSize, query["\$top"]?.toInt() ?: pageSize))
        val next = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() && !it.startsWith("\$skip=") } + "\$skip=$end"
        return Answer(200, buildJsonObject {
            put("value", JsonArray(items.subList(start, end)))
            if (end < items.size) put("@odata.nextLink", baseUrl + exchange.requestURI.rawPath + "?" + next.joinToString("&"))
        })
    }

    // An event overlaps the range when it ends after from and starts before until; no end means
    // it ends at its start.
    private fun overlaps(event: JsonObject, time: (JsonObject?) -> Instant?, from: Instant?, until: Instant?): Boolean {
        val start = time(event["start"] as? JsonObject) ?: return false
        val end = time(event["end"] as? JsonObject) ?: start
        return (from == null || end > from) && (until == null || start < until)
    }

    // Google: "date" (taken here as a UTC day) or "dateTime" with its offset.
    private fun googleTime(time: JsonObject?): Instant? {
        text(time, "date")?.let { return LocalDate.parse(it).atStartOfDay(ZoneOffset.UTC).toInstant() }
        return text(time, "dateTime")?.let { OffsetDateTime.parse(it).toInstant() }
    }

    // Graph: "dateTime" without an offset, in the zone "timeZone".
    private fun graphTime(time: JsonObject?): Instant? {
        val dateTime = text(time, "dateTime") ?: return null
        return LocalDateTime.parse(dateTime).atZone(ZoneId.of(text(time, "timeZone") ?: "UTC")).toInstant()
    }

    // Graph gives times in the zone the request prefers: the app always asks for UTC.
    private fun inUtc(event: JsonObject): JsonObject {
        fun utc(name: String): Pair<String, JsonElement>? = graphTime(event[name] as? JsonObject)?.let { instant ->
            name to buildJsonObject {
                put("dateTime", LocalDateTime.ofInstant(instant, ZoneOffset.UTC).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME))
                put("timeZone", "UTC")
            }
        }
        return JsonObject(event + listOfNotNull(utc("start"), utc("end")))
    }

    private fun text(json: JsonObject?, name: String): String? = (json?.get(name) as? JsonPrimitive)?.contentOrNull

    private fun error(code: Int, message: String) = Answer(code, buildJsonObject {
        put("error", buildJsonObject {
            put("code", code)
            put("message", message)
        })
    })
}
