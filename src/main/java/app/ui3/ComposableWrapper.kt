package app.ui3

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.core.PosComponents
import app.locale2.HallState
import kotlin.jvm.internal.Lambda
import q0.*

/**
 * Restart lambda: mode 0 (composable constructor) re-runs BackHandler, mode 1 (hall constructor)
 * the POS offline indicator. The ints after the arguments are the composer's change flags.
 */
class ComposableWrapper : Lambda<Any?>, Ka.e_2<Any?, Any?, Any?> {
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

    constructor(flag: Boolean, composable: Ka.a_2<Unit>, firstValue: Int, secondValue: Int) : super(2) {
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
                @Suppress("UNCHECKED_CAST")
                val composable = content as Ka.a_2<Unit>
                // Re-runs BackHandler(enabled, onBack = composable). Bit 0 of secondValue (the
                // defaults mask) marks enabled as left out, which means true.
                val enabled = if (secondValue and 1 != 0) true else flag
                val body: @Composable () -> Unit = { BackHandler(enabled, composable) }
                @Suppress("UNCHECKED_CAST")
                (body as (Composer, Int) -> Unit)(composer, 0)
                Unit
            }
            else -> {
                val hall = content as HallState
                // Re-runs the POS offline indicator: flag is isOnline and firstValue the pending count.
                val body: @Composable () -> Unit = { PosComponents.OfflineIndicator(hall, flag, firstValue) }
                @Suppress("UNCHECKED_CAST")
                (body as (Composer, Int) -> Unit)(composer, 0)
                Unit
            }
        }
    }
}
