package app.stock

import kotlinx.serialization.json.JsonObject

/** A warehouse task. */
data class TsdTaskItem(
    val id: String,
    val warehouseId: String,
    val kind: TaskKind,
    val title: String,
    val note: String?,
    val status: TaskStatus,
    val priority: String,
    val dueAt: Long?,
    /** The user sub currently holding this task. */
    val takenBySub: String?,
    val sessionId: String?,
    val itemsCount: Int,
    val forMe: Boolean,
    val createdAtMs: Long,
    val updatedAtMs: Long,
    /** The full JSON record. */
    val raw: JsonObject,
) {
    fun isTakenBy(sub: String): Boolean = takenBySub != null && takenBySub == sub
}
