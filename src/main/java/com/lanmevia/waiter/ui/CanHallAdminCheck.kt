package com.lanmevia.waiter.ui

import app.orders2.HallRecord
import app.orders2.ResolvedEmployee

// Hall-admin rights: staff role owner or manager, or hall role manager.
private class CanHallAdminCheck : suspend (ResolvedEmployee?, HallRecord?) -> Boolean {
    /**
     * A null staff, hall or role never matches, and role names are compared case-sensitively.
     */
    override suspend fun invoke(staff: ResolvedEmployee?, hall: HallRecord?): Boolean =
        staff?.role in listOf("owner", "manager") || hall?.role == "manager"
}

/** Hall-admin rights of this staff member in [hall]; null when no hall role is known. */
internal suspend fun ResolvedEmployee.canAdminHall(hall: HallRecord?): Boolean = CanHallAdminCheck()(this, hall)
