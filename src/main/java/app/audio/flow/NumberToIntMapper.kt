/*
 * Function object that truncates a Number argument to Int; the two shared instances differ only in
 * mode, and both modes convert identically.
 */
package app.audio.flow

import kotlin.jvm.internal.Lambda

class NumberToIntMapper(arity: Int, val mode: Int) : Lambda<Any?>(arity), (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            0 -> (p1 as Number).toInt()
            else -> (p1 as Number).toInt()
        }
    }

    companion object {
        @JvmField
        val MODE_ZERO = NumberToIntMapper(1, 0)

        @JvmField
        val MODE_ONE = NumberToIntMapper(1, 1)
    }
}
