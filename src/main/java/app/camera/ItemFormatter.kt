package app.camera

import java.util.Locale

/** Quantities and amounts as shown and read out: whole values without a fraction. */
object ItemFormatter {
    /** 2.0 gives "2"; a weighed 0.25 keeps up to three decimals, "0.25". */
    fun format(value: Double, weighted: Boolean = false): String = when {
        value % 1.0 == 0.0 -> value.toLong().toString()
        weighted -> String.format(Locale.ROOT, "%.3f", value).trimEnd('0').trimEnd('.')
        else -> value.toString()
    }
}
