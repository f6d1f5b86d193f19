package com.lanmevia.waiter

// Loads the open shifts for a device and returns the result.
suspend fun loadOpenShiftsFor(activity: MainActivity, deviceUid: String) =
    activity.vm.loadOpenShifts(podId = deviceUid)
