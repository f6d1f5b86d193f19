package app.tsd.ui

/** An unrecognised code. */
data class UnknownCode(val code: String) {
    /**
     * Prints as Unknown(code=...) instead of using the data class name.
     */
    override fun toString(): String = "Unknown(code=$code)"
}
