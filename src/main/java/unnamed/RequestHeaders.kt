package unnamed

object RequestHeaders {
    // Headers of a JSON request besides those HttpApi.api always sends (token, Accept and, with a
    // body, Content-Type): none.
    @JvmField
    val json: Map<String, String> = emptyMap()
}
