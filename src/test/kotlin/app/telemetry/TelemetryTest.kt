package app.telemetry

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.config.Config
import app.limiter.RateLimiter
import java.io.File
import java.net.URL
import java.time.Instant
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.StandIn

/** W18: a crash is stored in the queue and posted by the v2 sender; without v2 rollout a report goes out as v1;
 *  a user's bug report is kept in the bug store until it is queued, then posted. */
@RunWith(RobolectricTestRunner::class)
class TelemetryTest {
    private lateinit var stub: StandIn

    /** The events the stand-in's telemetry ingest kept, once it holds one. */
    private fun kept(): JSONArray {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            val events = JSONObject(URL("${stub.url}/telemetry/errors").readText()).getJSONArray("events")
            if (events.length() > 0 || System.currentTimeMillis() > deadline) return events
            Thread.sleep(100)
        }
    }

    @Before
    fun install() {
        stub = StandIn("stubs/tsd/tsd_stub.py", """{"users": []}""")
        val app = RuntimeEnvironment.getApplication()
        val dir = File(app.noBackupFilesDir, "lanmevia-telemetry")
        // The device is online (the flush skips its run otherwise).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        Telemetry.appContext = app
        Telemetry.config = Config().apply { trackActivity = true }
        Telemetry.debugBuild = true
        Telemetry.prefs = app.getSharedPreferences("lanmevia_telemetry", Context.MODE_PRIVATE)
        Telemetry.prefs.edit().putString("debugEndpoint", "${stub.url}/telemetry/errors").commit()
        Telemetry.info = Telemetry.buildClientInfo(app, Telemetry.config)
        Telemetry.queue = EventStore(File(dir, "queue"))
        Telemetry.limiter = RateLimiter(null)
        Telemetry.v2 = TelemetryV2Sender(app, Telemetry.prefs, Telemetry.queue, dir, "", null, null, true)
        Telemetry.v2.recordRun()
        Telemetry.executor = Executors.newSingleThreadScheduledExecutor()
        Telemetry.bugStore = BugStore(File(dir, "bugs"))
        Telemetry.initialized = true
    }

    @After
    fun stop() {
        Telemetry.initialized = false
        Telemetry.executor.shutdownNow()
        stub.stop()
    }

    @Test
    fun crashIsStoredAndPostedByTheV2Sender() {
        // All three v2 gates enforce.
        val rollout = JSONObject()
        for (gate in listOf("telemetryV2.contract", "telemetryV2.ingest", "telemetryV2.android")) rollout.put(gate, "enforce")
        Telemetry.v2.setPolicy(JSONObject().put("expiresAt", Instant.now().plusSeconds(3600).toString()).put("rollout", rollout))

        var chained: Throwable? = null
        val crash = IllegalStateException("outer", IllegalArgumentException("bad table 7"))
        CrashHandler { _, e -> chained = e }.uncaughtException(Thread.currentThread(), crash)
        assertSame(crash, chained)
        val stored = Telemetry.queue.listReports()
        assertEquals(1, stored.size)
        assertEquals("fatal", JSONObject(stored[0].readText()).getString("level"))

        Telemetry.queue.flush()
        // Sent as v2 (a mechanism and a sample) and kept by the ingest's receipt.
        val event = kept().getJSONObject(0)
        assertEquals("java-crash", event.getString("mechanism"))
        assertEquals("critical", event.getString("priority"))
        assertEquals("java.lang.IllegalArgumentException", event.getJSONObject("sample").getString("errorClass"))
        assertEquals("bad table 7", event.getJSONObject("sample").getString("message"))
        // The receipt accepted it: the queue is empty.
        assertTrue(Telemetry.queue.dir.listFiles()!!.isEmpty())
    }

    @Test
    fun handledErrorGoesOutAsV1WithoutRollout() {
        Telemetry.sendException(
            ErrorReport("exception", "error", true, "manual", "java.io.IOException", "no paper", null, "print"),
            true,
        )
        assertEquals(1, Telemetry.queue.listReports().size)
        Telemetry.queue.flush()
        val event = kept().getJSONObject(0)
        assertEquals("no paper", event.getJSONObject("error").getString("message"))
        assertEquals("print", event.getJSONObject("tags").getString("where"))
        assertTrue(Telemetry.queue.listReports().isEmpty())
    }

    @Test
    fun bugReportIsKeptUntilQueuedThenPosted() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertEquals(QueueState.OK, BugReporter.report(activity, "Table 7 shows the wrong total"))
        Telemetry.executor.submit {}.get(10, TimeUnit.SECONDS)
        assertTrue(Telemetry.bugStore.dir.listFiles().orEmpty().isEmpty())
        Telemetry.queue.flush()
        val event = kept().getJSONObject(0)
        assertEquals("Table 7 shows the wrong total", event.getJSONObject("error").getString("message"))
        assertEquals("Activity", event.getJSONObject("tags").getString("where"))
    }
}
