package app.receiving

import app.scan.ScanStatus

// Вердикт маркировки экрана приёмки.
data class ReceivingMarkingVerdict(
    val event: ScanStatus,
    val message: String,
    val block: Boolean,
    val code: String?,
)
