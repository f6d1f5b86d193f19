package app.picking

/** Отказ по строке задания: операция, задание, строка, код и время (мс). */
data class PickRejection(
    val eventOpId: String,
    val pickListId: String,
    val lineId: String?,
    val code: String,
    val atMs: Long,
)

/** The outbox's refused jobs are kept as the store's rejections. */
typealias RejectedOutboxJob = PickRejection
