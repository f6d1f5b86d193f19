/*
 * Immutable holder of five strings, compared field by field as a data class.
 */
package app.quavilio

data class MarkInfo(
    val mark: String,
    val f2RegId: String,
    val alcCode: String,
    val name: String,
    val capacity: String,
)
