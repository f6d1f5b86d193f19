/*
 * A callback that passes a list of ids, together with the captured order, to the view model's
 * fireCourse.
 */
package com.lanmevia.waiter

import app.orders2.Order

internal class FireCourseHandler(
    private val activity: MainActivity,
    private val live: Order,
) : Function1<List<String>, Unit> {
    override fun invoke(ids: List<String>) {
        activity.vm.fireCourse(live, ids)
    }
}
