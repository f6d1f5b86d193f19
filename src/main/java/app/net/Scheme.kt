/*
 * Scheme name with its default port; BY_PROTOCOL maps "http", "https", "ws" and "wss" to theirs,
 * and any other name gives null.
 */
package app.net

internal data class Scheme(
    val protocolName: String,
    val defaultPort: Int,
) {
    companion object {
        val HTTPS = Scheme("https", 443)
        val HTTP = Scheme("http", 80)
        val BY_PROTOCOL = listOf(HTTP, HTTPS, Scheme("ws", 80), Scheme("wss", 443))
            .associateBy { it.protocolName }
    }
}
