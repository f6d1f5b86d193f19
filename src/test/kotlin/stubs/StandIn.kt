package stubs

import android.content.Context
import java.io.File
import org.junit.rules.ExternalResource

/** Starts a stand-in from stubs/ on 127.0.0.1 (a free port) and points the app's brand domain at it. */
class StandIn(script: String, data: String) {
    private val process: Process
    val port: Int

    init {
        val file = File.createTempFile("stand-in", ".json").apply { writeText(data) }
        process = ProcessBuilder("python3", script, file.path, "0").start()
        port = process.inputStream.bufferedReader().readLine().removePrefix("listening ").trim().toInt()
    }

    val url get() = "http://127.0.0.1:$port"

    /** The brand domain the sign-in screen sets; the app reaches the backend through it. */
    fun pointAppAt(context: Context) {
        context.getSharedPreferences("lanmevia_contour_prefs", Context.MODE_PRIVATE).edit()
            .putString("manual_brand_domain", url).commit()
    }

    fun stop() = process.destroy()
}

/** tsd_stub.py around each test (a JUnit rule), where anna (password secret1, owner owner-1) signs in; [data] are its
 *  further members, [moreUsers] further entries of its users list. */
class AnnaStandIn(private val data: String, private val moreUsers: String = "") : ExternalResource() {
    lateinit var stub: StandIn

    override fun before() {
        stub = StandIn("stubs/tsd/tsd_stub.py", """{"users": [{"username": "anna", "password": "secret1", "sub": "u-anna", "ownerId": "owner-1"}$moreUsers], $data}""")
    }

    override fun after() = stub.stop()
}
