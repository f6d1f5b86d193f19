package app.update

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.StandIn

/** W14: after the app's start, a manual update check reads the picked brand site's manifest and stages the newer APK. */
@RunWith(RobolectricTestRunner::class)
class SelfUpdateTest {
    @Test
    fun manualCheckStagesTheNewerApk() {
        val app = RuntimeEnvironment.getApplication()
        val stub = StandIn(
            "stubs/tsd/tsd_stub.py",
            """{"storage": {"apps/waiter-9.apk": "apk",
              "apps/manifest.json": {"apps": {"${app.packageName}": {"file": "waiter-9.apk", "versionCode": 900000, "versionName": "9.0"}}}}}""",
        )
        try {
            stub.pointAppAt(app)
            SelfUpdater.check(manual = true)
            val deadline = System.currentTimeMillis() + 10_000
            while (SelfUpdater.state !is Ready && SelfUpdater.state !is Failed && System.currentTimeMillis() < deadline) Thread.sleep(50)
            val ready = SelfUpdater.state as Ready
            assertEquals("9.0", ready.apk.versionName)
            assertTrue(ready.file.isFile)
        } finally {
            stub.stop()
        }
    }
}
