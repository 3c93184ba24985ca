package unnamed

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.JsonObject

/**
 * Reading and writing the services' JSON. A missing field, or one of another kind, reads as null,
 * and a missing array as an empty list.
 */
object JsonUtils {
    fun getString(json: JsonObject, name: String): String? = (json[name] as? JsonPrimitive)?.contentOrNull

    fun getBoolean(json: JsonObject, name: String): Boolean? = (json[name] as? JsonPrimitive)?.booleanOrNull

    fun getObject(json: JsonObject, name: String): JsonObject? = json[name] as? JsonObject

    fun getArray(json: JsonObject, name: String): List<JsonObject> =
        (json[name] as? JsonArray)?.map { it.jsonObject } ?: emptyList()

    // Values are JSON elements, text, booleans or null (sent as JSON null).
    fun jsonObjectOf(vararg fields: NamedValue?): JsonObject =
        JsonObject(fields.associate { it!!.name as String to toElement(it.widgetClass) })

    fun toElement(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is Boolean -> JsonPrimitive(value)
        else -> JsonPrimitive(value.toString())
    }
}

fun JsonObject.string(name: String): String? = JsonUtils.getString(this, name)

fun JsonObject.bool(name: String): Boolean? = JsonUtils.getBoolean(this, name)

fun JsonObject.obj(name: String): JsonObject? = JsonUtils.getObject(this, name)

fun JsonObject.array(name: String): List<JsonObject> = JsonUtils.getArray(this, name)

fun obj(vararg fields: Pair<String, Any?>): JsonObject = JsonObject(fields.associate { it.first to JsonUtils.toElement(it.second) })
