/*
 * Value record of one cell's settings, with a companion set of two type strings.
 */
package app.tsd.ui

data class CellInfo(
    val code: String, val zone: String,
    val type: String, val capacity: Double?,
    val routeOrder: Int?, val archived: Boolean,
) {
    companion object {
        val ALLOWED_TYPES = setOf("storage", "pick")
    }
}
