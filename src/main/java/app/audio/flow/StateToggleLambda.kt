/*
 * Applies one fixed change to stateHolder per call, chosen by caseIndex. The change sets true,
 * false or null, flips or increments the current value, or assigns an ExpiryFilter or ActionStore
 * constant. Several case numbers have identical effects, and any number outside 0 to 28 sets
 * false. Cases 12 to 14 go through BooleanStates.assign instead of writing value directly, and
 * every call returns Unit.
 */
package app.audio.flow

import app.expiry.ExpiryFilter
import app.tsd.ui.ActionStore as StocktakeTab
import app.core.readFlag
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda
import states.BooleanStates

// Several no-argument lambdas over one state merged into one class; caseIndex selects the body.
class StateToggleLambda(@JvmField val stateHolder: q0.W_2<Any?>, @JvmField val caseIndex: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> stateHolder.value = true
            // Flips the flag as read through readFlag.
            1 -> stateHolder.value = !readFlag(stateHolder as MutableState<Boolean>)
            2 -> stateHolder.value = null
            3 -> stateHolder.value = true
            4 -> stateHolder.value = false
            5 -> stateHolder.value = false
            // Adds one to the current number, so 4 becomes 5. A null or non-number value throws
            // ClassCastException.
            6 -> stateHolder.value = (stateHolder.value as Number).toInt() + 1
            7 -> stateHolder.value = null
            8 -> stateHolder.value = null
            9 -> stateHolder.value = null
            10 -> stateHolder.value = null
            11 -> stateHolder.value = null
            12 -> BooleanStates.assign(stateHolder, true)
            13 -> BooleanStates.assign(stateHolder, false)
            14 -> BooleanStates.assign(stateHolder, true)
            // Flips the stored Boolean directly; case 22 does the same, and a null value throws.
            15 -> stateHolder.value = !(stateHolder.value as Boolean)
            16 -> stateHolder.value = ExpiryFilter.ALL
            17 -> stateHolder.value = ExpiryFilter.EXPIRED
            18 -> stateHolder.value = ExpiryFilter.TODAY
            19 -> stateHolder.value = ExpiryFilter.SOON
            20 -> stateHolder.value = null
            21 -> stateHolder.value = false
            22 -> stateHolder.value = !(stateHolder.value as Boolean)
            23 -> stateHolder.value = true
            // StocktakeTab here is the import alias for ActionStore, so these three cases assign
            // ActionStore constants.
            24 -> stateHolder.value = StocktakeTab.CELL
            25 -> stateHolder.value = StocktakeTab.CELLS
            26 -> stateHolder.value = StocktakeTab.DIFF
            27 -> stateHolder.value = true
            28 -> stateHolder.value = false
            else -> stateHolder.value = false
        }
        return Unit
    }
}
