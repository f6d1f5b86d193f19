package app.receiving

import app.scan.ScanStatus

/** A checked box (SSCC): its product, the codes accepted from it and the message to show. */
data class CodeState(
    val sscc: String,
    val productId: String,
    val codes: List<String>,
    val message: String?,
    val status: ScanStatus,
)
