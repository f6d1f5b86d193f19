package app.receiving

/**
 * Batch lot and expiry entered by the operator; either may be null.
 */
data class BatchInput(val lot: String?, val expiry: String?)
