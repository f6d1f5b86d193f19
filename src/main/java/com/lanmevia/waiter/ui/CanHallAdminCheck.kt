package com.lanmevia.waiter.ui

import app.orders2.HallRecord
import app.orders2.StaffRecord

// Hall-admin rights: staff role owner or manager, or hall role manager.
private class CanHallAdminCheck : suspend (StaffRecord?, HallRecord?) -> Boolean {
    /**
     * A null staff, hall or role never matches, and role names are compared case-sensitively.
     */
    override suspend fun invoke(staff: StaffRecord?, hall: HallRecord?): Boolean =
        staff?.role in listOf("owner", "manager") || hall?.role == "manager"
}
