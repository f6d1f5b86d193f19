/*
 * Mutable per-item tally of quantity, pending and rejected counts, an `at` timestamp, and optional
 * labels.
 */
package app.sync3

data class Acc(
    var qty: Double = 0.0,
    var pending: Int = 0,
    var rejected: Int = 0,
    var code: String? = null,
    var at: Long = 0,
    var name: String = "",
    var unit: String? = null,
    var pid: String? = null,
    var unknown: String? = null
)
