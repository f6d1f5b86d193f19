package app.lan

/**
 * A Verdict holding only a code; equal codes compare equal.
 */
data class Rejected(val code: String) : Verdict
