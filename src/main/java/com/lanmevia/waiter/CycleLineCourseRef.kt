/*
 * Wraps WaiterViewModel.cycleLineCourse as a String-taking function, passing the string straight
 * through.
 */
package com.lanmevia.waiter

import com.lanmevia.waiter.ui.WaiterViewModel

internal class CycleLineCourseRef(
    private val receiver: WaiterViewModel,
) : (String) -> Unit {
    override fun invoke(p0: String) {
        this.receiver.cycleLineCourse(p0)
    }
}
