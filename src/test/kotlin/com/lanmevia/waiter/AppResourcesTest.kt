package com.lanmevia.waiter

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppResourcesTest {
    @Test
    fun appResourcesReachTheRunningApp() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("com.lanmevia.waiter", app.packageName)
        assertEquals(app.getString(R.string.app_name), app.packageManager.getApplicationLabel(app.applicationInfo))
    }
}
