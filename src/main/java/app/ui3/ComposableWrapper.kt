package app.ui3

import components.BackPressHandling
import app.core.PosComponents
import app.locale2.HallState
import kotlin.jvm.internal.Lambda
import q0.*

/**
 * Mode 0 comes from the composable constructor and mode 1 from the hall constructor. The flag and
 * both ints are forwarded as they are.
 */
class ComposableWrapper : Lambda<Any?>, Ka.e_2 {
    @JvmField val mode: Int
    @JvmField val content: Any?
    @JvmField val flag: Boolean
    @JvmField val firstValue: Int
    @JvmField val secondValue: Int

    constructor(hall: HallState, flag: Boolean, firstValue: Int, secondValue: Int) : super(2) {
        mode = 1
        content = hall
        this.flag = flag
        this.firstValue = firstValue
        this.secondValue = secondValue
    }

    constructor(flag: Boolean, composable: Ka.a_2, firstValue: Int, secondValue: Int) : super(2) {
        mode = 0
        this.flag = flag
        content = composable
        this.firstValue = firstValue
        this.secondValue = secondValue
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as q0.m_2
        val changedInt = (p2 as Number).toInt()
        return when (mode) {
            0 -> {
                val composable = content as Ka.a_2
                // The lowest bit is forced on in the first int before it is passed down. The
                // second int is forwarded unchanged.
                BackPressHandling.OnBackPressed(flag, composable, composer, firstValue or 1, secondValue)
                Unit
            }
            else -> {
                val hall = content as HallState
                // Here the second int gets its lowest bit set and passes through q0.q_2.Z, while
                // firstValue is passed as is.
                PosComponents.HallTile(hall, flag, firstValue, composer, q0.q_2.Z(secondValue or 1))
                Unit
            }
        }
    }
}
