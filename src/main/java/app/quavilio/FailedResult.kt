/*
 * Wraps a QuavilioProblem as a failed outcome with a compact toString.
 */
package app.quavilio

/** Операция завершена отказом. */
internal data class FailedResult(
    val problem: QuavilioProblem,
) : PairingListener {
    override fun toString(): String = "Failed(problem=$problem)"
}
