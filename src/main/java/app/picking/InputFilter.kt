/*
 * Takes a value from a UI callback and writes it into one mutable state, cleaning it first by the
 * case index fixed at construction. Some cases store strings, booleans, products or pairs as they
 * are. Others trim the string, cut it to a maximum length, or keep only digits (or digits, dots
 * and commas). Any index above 28 parses an integer and passes it through clamp with bounds 1 and
 * 50.
 */
package app.picking

import androidx.compose.runtime.MutableState
import app.stocktake.StProduct
import app.journal.sync.clamp

internal class InputFilter(private val target: MutableState<Any?>, private val caseIndex: Int) : (Any?) -> Unit {
    /**
     * Each case casts the argument to the type it expects, so a value of another type throws
     * ClassCastException and leaves the state unchanged.
     */
    override fun invoke(arg: Any?) {
        when (caseIndex) {
            0 -> target.value = arg as String
            // Keeps only digits and then cuts to 7, so "12a3-456789" becomes "1234567".
            1 -> target.value = (arg as String).filter { it.isDigit() }.take(7)
            // Keeps digits plus both '.' and ',' so either decimal separator can be typed, and
            // cuts the result to 9 characters.
            2 -> target.value = (arg as String).filter { it.isDigit() || it == '.' || it == ',' }.take(9)
            3 -> target.value = arg as String
            4 -> target.value = (arg as String).take(280)
            5 -> target.value = arg as String
            6 -> target.value = arg as String
            7 -> target.value = arg as String
            8 -> target.value = arg as Boolean
            9 -> target.value = (arg as String).trim()
            10 -> target.value = (arg as String).filter { it.isDigit() }.take(5)
            11 -> target.value = (arg as String).trim()
            12 -> target.value = (arg as String).filter { it.isDigit() }.take(8)
            13 -> target.value = (arg as String).take(64)
            14 -> target.value = arg as String
            15 -> target.value = arg as String
            16 -> target.value = arg as Boolean
            17 -> target.value = arg as String
            18 -> target.value = (arg as String).filter { it.isDigit() || it == '.' || it == ',' }.take(9)
            19 -> target.value = (arg as String).filter { it.isDigit() || it == '.' || it == ',' }.take(10)
            20 -> target.value = (arg as String).take(48)
            21 -> target.value = arg as String
            22 -> target.value = arg as StProduct
            23 -> target.value = arg as Pair<*, *>
            24 -> target.value = arg as String
            25 -> target.value = arg as StProduct
            26 -> target.value = arg as StProduct
            27 -> target.value = arg as StProduct
            28 -> target.value = arg as String
            else -> {
                // Text that is not an integer, such as "abc" or "", is ignored and the state keeps
                // its previous value.
                val text = arg as String
                text.toIntOrNull()?.let { value ->
                    target.value = value.toInt().clamp(1, 50)
                }
            }
        }
    }
}
