/*
 * One progress row: key, an optional product id or unknown code, an optional plan, the fact and
 * the status.
 */
package app.receiving

data class ProgressRow(
    val key: String,
    val productId: String?,
    val unknownCode: String?,
    val plan: Double?,
    val fact: Double,
    val status: ResultState,
)
