package app.scan2

import q0.W_2

/** Hands the state's current value to [onOutcome]; [variant] 0 passes the hint, any other the trimmed text. */
internal class ActionRunner(private val onOutcome: (Any?) -> Unit, private val field: W_2<*>, private val variant: Int) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> {
                val value = field.value as GlobalHint?
                onOutcome(value)
            }
            else -> {
                // A null or non-String value throws here; surrounding whitespace is removed before
                // handing on.
                val text = (field.value as String).trim()
                onOutcome(text)
            }
        }
    }
}
