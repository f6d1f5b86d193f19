/*
 * Maps a numeric index to one fixed write on a shared MutableState, so many click handlers can be
 * built from this one class.
 */
package app.scan2

import androidx.compose.runtime.MutableState
import app.sync3.Setup

/**
 * Click action that resets, sets, toggles or increments one piece of screen state,
 * picked by [index].
 */
class StateSetterAction(private val state: MutableState<Any?>, private val index: Int) :
  () -> Unit {
  override fun invoke() {
    // Any index without its own case, negatives included, sets the state to false.
    when (index) {
      0 -> state.value = false
      1 -> state.value = false
      2 -> state.value = true
      3 -> state.value = null
      4 -> state.value = true
      // Toggle cases cast the current value to Boolean, so a null or non-Boolean state makes them
      // throw.
      5 -> state.value = !(state.value as Boolean)
      6 -> state.value = true
      7 -> state.value = false
      8 -> state.value = null
      9 -> state.value = null
      10 -> state.value = null
      11 -> state.value = null
      12 -> state.value = !(state.value as Boolean)
      13 -> state.value = true
      14 -> state.value = false
      15 -> state.value = false
      16 -> state.value = !(state.value as Boolean)
      17 -> state.value = false
      18 -> state.value = false
      19 -> state.value = null
      20 -> state.value = null
      // Counter cases truncate the stored number with toInt before adding one, so 2.7 becomes 3.
      21 -> state.value = (state.value as Number).toInt() + 1
      22 -> state.value = (state.value as Number).toInt() + 1
      23 -> state.value = !(state.value as Boolean)
      24 -> state.value = true
      // Stores a new Setup on each click, replacing whatever the state held.
      25 -> state.value = Setup()
      26 -> state.value = false
      27 -> state.value = false
      28 -> state.value = false
      else -> {
        state.value = false
      }
    }
  }
}
