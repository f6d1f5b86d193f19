package app.telemetry

import java.net.HttpURLConnection
import java.net.URL

/** Plain HTTP for telemetry: JSON bodies, status and Retry-After back; the response body is in [lastBody]. */
object V1Send {
    class Response(val status: Int, val retryAfterSec: Long?)

    val lastBody = ThreadLocal<String?>()

    /** Status -1 when the request did not complete. */
    fun request(method: String, url: String, body: String?): Response {
        lastBody.set(null)
        var connection: HttpURLConnection? = null
        return try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = method
            connection.connectTimeout = 15_000
            connection.readTimeout = 20_000
            connection.setRequestProperty("Accept", "application/json")
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            val status = connection.responseCode
            val stream = if (status >= 400) connection.errorStream else connection.inputStream
            lastBody.set(stream?.use { String(it.readBytes(), Charsets.UTF_8) })
            Response(status, connection.getHeaderField("Retry-After")?.trim()?.toLongOrNull())
        } catch (e: Exception) {
            Response(-1, null)
        } finally {
            connection?.disconnect()
        }
    }
}
