/*
 * Four single-argument functions chosen by kind. Two cast to jb.C_2, one takes a String and
 * returns an empty list, and one tests a stock row for non-zero quantity.
 */
package app.stock

import app.tsd.TsdStockRow
import kotlin.math.abs

class SelectorFunctions private constructor(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> return it as jb.C_2
            1 -> return it as jb.C_2
            2 -> {
                it as String
                return emptyList<Any>()
            }
            else -> return abs((it as TsdStockRow).qty) > 1.0E-9
        }
    }

    companion object {
        val IDENTITY = SelectorFunctions(0)
        val IDENTITY_COPY = SelectorFunctions(1)
        val STRING_CONSUMER = SelectorFunctions(2)
        val NON_ZERO = SelectorFunctions(3)
    }
}
