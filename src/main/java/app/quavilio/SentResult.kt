/*
 * Wraps the QuavilioDocResult of a sent document with a compact toString.
 */
package app.quavilio

/** Документ отправлен, получен [QuavilioDocResult]. */
internal data class SentResult(
    val result: QuavilioDocResult,
) : PairingListener {
    override fun toString(): String = "Sent(result=$result)"
}
