/*
 * Holds string metadata with an optional actor tag for one writer.
 */
package app.auth2

data class WriterStamp(
    val metadata: Map<String, String>,
    val actorTag: String?
)
