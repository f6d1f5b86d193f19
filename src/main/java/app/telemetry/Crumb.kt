package app.telemetry

/**
 * A timestamped breadcrumb recording a discrete event.
 *
 * @property t Time when the crumb was recorded.
 * @property type Short category label.
 * @property msg Human-readable description of the event.
 * @property data Optional structured payload attached to the breadcrumb.
 */
data class Crumb(
    val t: Long,
    val type: String,
    val msg: String,
    val data: Map<String, Any?>?
)
