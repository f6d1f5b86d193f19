/*
 * Holds the fields of one OISM check result as an immutable value.
 */
package drarerel.payment

data class OismCheckResult(
    val checkResult: Int,
    val processingResultCodes: Int,
    val requestDateTime: String,
    val processingMode: String,
    val codeType: String,
    val oismResponse: String,
    val commodityId: String,
    val queryResult: String
)
