// Stands for a library name: kotlinx.serialization's JsonObject.
package unnamed

typealias JsonObject = kotlinx.serialization.json.JsonObject
