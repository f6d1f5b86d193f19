package app.marking

/** Итог приёмки короба: принятые строки, счётчики пропущенных и отсутствующих в обновлении, признак «уже принято». */
internal data class BoxReceipt(
    val accept: List<String>,
    val skipped: Int,
    val notInUpd: Int,
    val alreadyAccepted: Boolean,
)
