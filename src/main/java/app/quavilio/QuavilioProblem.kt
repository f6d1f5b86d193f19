/*
 * Pairs a PairingFailure kind with optional detail text, empty by default.
 */
package app.quavilio

data class QuavilioProblem(val kind: PairingFailure, val detail: String = "")
