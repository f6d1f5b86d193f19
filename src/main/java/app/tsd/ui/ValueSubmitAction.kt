package app.tsd.ui

/**
 * Передаёт [text] и [value] в [callback].
 */
internal class ValueSubmitAction(
    private val callback: (String, Double) -> Unit,
    private val text: String,
    private val value: Double,
) : () -> Unit {
    /**
     * text and value are fixed at construction, so every call passes the same pair.
     */
    override fun invoke() { callback(text, value) }
}
