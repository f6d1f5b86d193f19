package app.update

import com.lanmevia.waiter.MainActivity
import com.lanmevia.waiter.data.AppMode
import com.lanmevia.waiter.data.AppModePrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAlertDialog
import stubs.StandIn

/** W14: from the app's start, a site manifest whose checksum does not match the APK it serves leaves no staged file
 *  and nothing to install. */
@RunWith(RobolectricTestRunner::class)
class SelfUpdateTest {
    @Test
    fun checksumMismatchStagesNothing() {
        val app = RuntimeEnvironment.getApplication()
        val stub = StandIn(
            "stubs/tsd/tsd_stub.py",
            """{"storage": {"apps/waiter-9.apk": "apk",
              "apps/manifest.json": {"apps": {"${app.packageName}": {"file": "waiter-9.apk", "versionCode": 900000, "versionName": "9.0",
                "sha256": "${"0".repeat(64)}"}}}}}""",
        )
        try {
            stub.pointAppAt(app)
            AppModePrefs.set(app, AppMode.WAITER)
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
            val deadline = System.currentTimeMillis() + 10_000
            while (SelfUpdater.state !is Failed && System.currentTimeMillis() < deadline) Thread.sleep(50)
            assertEquals("checksum mismatch", (SelfUpdater.state as Failed).message)
            assertTrue(SelfUpdater.stagingDir().list().isNullOrEmpty())
            activity.pause().resume()
            assertNull(ShadowAlertDialog.getLatestAlertDialog())
        } finally {
            stub.stop()
        }
    }
}
