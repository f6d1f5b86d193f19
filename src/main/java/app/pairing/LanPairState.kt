/*
 * Immutable snapshot of pairing state; the shown code changes it only through copy.
 */
package app.pairing

data class LanPairState(val busy: Boolean = false, val confirm: Pending? = null, val error: AuthFailureReason? = null, val certChanged: PinnedCertChange? = null)
