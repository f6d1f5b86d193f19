package app.ble.gatt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

/** Raw TCP printing (usually port 9100): the job's bytes are written to the socket as they are. */
class TcpPrinterTransport(
    private val host: String,
    private val port: Int,
    private val timeoutMs: Int = 5000,
) : PrinterTransport {

    override suspend fun write(payload: ByteArray): PrintOutcome = withContext(Dispatchers.IO) {
        val socket = Socket()
        try {
            try {
                socket.connect(InetSocketAddress(host, port), timeoutMs)
            } catch (e: IOException) {
                return@withContext PrintOutcome.NotReachedResult(e.message ?: "connect failed")
            }
            var delivered = 0
            try {
                val out = socket.getOutputStream()
                while (delivered < payload.size) {
                    val chunk = minOf(4096, payload.size - delivered)
                    out.write(payload, delivered, chunk)
                    delivered += chunk
                }
                out.flush()
                socket.shutdownOutput()
                PrintOutcome.SuccessResult
            } catch (e: IOException) {
                val reason = e.message ?: "write failed"
                if (delivered == 0) PrintOutcome.NotReachedResult(reason)
                else PrintOutcome.BrokenResult(reason, delivered)
            }
        } finally {
            runCatching { socket.close() }
        }
    }
}
