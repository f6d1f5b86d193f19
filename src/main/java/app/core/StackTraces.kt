package app.core

object StackTraces {
    private const val MAX_CHARS = 16_384

    /** Stack trace with its cause chain, cut to 16 KiB. */
    fun format(throwable: Throwable): String = throwable.stackTraceToString().take(MAX_CHARS)
}
