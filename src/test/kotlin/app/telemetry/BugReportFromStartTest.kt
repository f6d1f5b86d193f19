package app.telemetry

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.lanmevia.waiter.MainActivity
import java.net.URL
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.StandIn

/** W18: from the app's start the debug command receiver points the (debug build's) telemetry at the ingest, files a
 *  bug report from the screen shown and flushes; the ingest keeps the report. */
@RunWith(RobolectricTestRunner::class)
class BugReportFromStartTest {
    private val stub = StandIn("stubs/tsd/tsd_stub.py", """{"users": []}""")

    @After
    fun stop() = stub.stop()

    @Test
    fun bugReportReachesTheIngest() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        fun command(cmd: String, vararg extras: Pair<String, String>) {
            val intent = Intent("${app.packageName}.telemetry.TEST").putExtra("cmd", cmd)
            extras.forEach { (k, v) -> intent.putExtra(k, v) }
            app.sendBroadcast(intent)
            shadowOf(Looper.getMainLooper()).idle()
        }
        command("endpoint", "url" to "${stub.url}/telemetry/errors")
        command("bugreport", "text" to "The bill shows table 7 twice")
        command("flush")
        val deadline = System.currentTimeMillis() + 10_000
        var events = JSONObject(URL("${stub.url}/telemetry/errors").readText()).getJSONArray("events")
        while (events.length() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            events = JSONObject(URL("${stub.url}/telemetry/errors").readText()).getJSONArray("events")
        }
        val event = events.getJSONObject(0)
        assertEquals("The bill shows table 7 twice", event.getJSONObject("error").getString("message"))
        assertEquals("MainActivity", event.getJSONObject("tags").getString("where"))
    }
}
