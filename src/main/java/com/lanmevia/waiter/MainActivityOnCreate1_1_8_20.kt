/*
 * Calls the view model's refreshTableReservations with false as its only argument.
 */
package com.lanmevia.waiter

class MainActivityOnCreate1_1_8_20(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        activity.vm.refreshTableReservations(false)
    }
}
