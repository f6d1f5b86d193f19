/*
 * Runs one of three jobs as a Callable, chosen by kind, and casts target to the type that job
 * needs. Kind 0 reads stored entries and builds a JSON object holding them under "heartbeats" with
 * version "2". It then gzips that JSON and returns it as a Base64 string. Kind 1 passes the
 * current time and a value taken from the controller to storage, then returns null. Any other kind
 * returns the next id kept under a key in a WorkDatabase. Kinds 0 and 1 both lock on the
 * controller object, so they never run on it at the same time.
 */
package app.background

import android.util.Base64OutputStream
import androidx.work.impl.WorkDatabase
import java.io.ByteArrayOutputStream
import java.util.concurrent.Callable
import java.util.zip.GZIPOutputStream
import org.json.JSONArray
import org.json.JSONObject

internal class BackgroundTask(
    val kind: Int,
    val target: Any,
) : Callable<Any?> {
  override fun call(): Any? {
    return when (kind) {
      0 -> {
        val controller = target as y9.c_2
        synchronized(controller) {
          val storage = controller.a.get() as y9.h_2
          val entries = storage.c()
          // Entries are captured before storage.b() runs, and both calls happen under the same
          // lock, so the payload matches the state that was read.
          storage.b()

          val heartbeatsArray = JSONArray().apply {
            entries.forEach { entry ->
              val heartbeatObjInner =
                  JSONObject().apply {
                    put("agent", (entry as y9.a_2).a)
                    put("dates", JSONArray(entry.b))
                  }
              put(heartbeatObjInner)
            }
          }

          val root =
              JSONObject().apply {
                put("heartbeats", heartbeatsArray)
                put("version", "2")
              }
          // gzip the JSON, then Base64-encode it with flags 11
          val compressedString =
              ByteArrayOutputStream().let { byteStream ->
                Base64OutputStream(byteStream, 11).use { b64Out ->
                  GZIPOutputStream(b64Out).use { gzipOut ->
                    gzipOut.write(root.toString().toByteArray(Charsets.UTF_8))
                  }
                }
                // The bytes are read only after both use blocks have closed. Closing flushes the
                // gzip trailer and the last Base64 output, so reading earlier would return a
                // truncated string.
                byteStream.toString("UTF-8")
              }

          return@synchronized compressedString
        }
      }

      1 -> {
        val controller = target as y9.c_2
        synchronized(controller) {
          val storage = controller.a.get() as y9.h_2
          storage.h(System.currentTimeMillis(), (controller.c.get() as J9.b_2).a())
        }
        return null
      }

      else -> {
        val generator = target as B.h_2
        val workDatabase = generator.B as WorkDatabase
        val storedId = workDatabase.s().s("next_alarm_manager_id")
        val id = storedId?.toInt() ?: 0
        // Example: a stored 5 returns 5 and stores 6. No stored value returns 0 and stores 1.
        // Int.MAX_VALUE returns itself and stores 0, so the counter wraps instead of overflowing.
        val nextId = if (id == Int.MAX_VALUE) 0 else id + 1
        workDatabase.s().u(Z2.c_2(nextId.toLong(), "next_alarm_manager_id"))
        id
      }
    }
  }
}
