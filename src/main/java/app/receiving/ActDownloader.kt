/*
 * Reads the session id, requests the act through the HTTP client, saves a received PDF to storage
 * and publishes a message paired with an error flag to pdfState, then clears loadingState. Both
 * state holders are shared with the caller, which must set sessionState beforehand and supply the
 * HTTP implementation of the API. Only the file save is wrapped in runCatching, so an exception
 * from the request or from a cast leaves both states unchanged.
 */
package app.receiving

import android.content.Context
import androidx.compose.runtime.MutableState
import app.receiving2.MessageBundle
import app.tsd.ForbiddenResult
import app.tsd.NetworkError
import app.tsd.Ok
import app.tsd.NoOpSyncListener

/**
 * Downloads the act PDF for the current session and saves it: under the app's documents dir before
 * Android Q, in the shared Downloads collection from Q on. The saved path goes into the success
 * message; a forbidden result with the no-plan reason gets its own message, every other failure the
 * generic reason message.
 */
internal class ActDownloader(
    private val api: InvoiceRecognitionApi,
    private val strings: MessageBundle,
    private val context: Context,
    private val sessionState: MutableState<String?>,
    private val pdfState: MutableState<Pair<String, Boolean>?>,
    private val loadingState: MutableState<Boolean>,
) {
    suspend fun run() {
        // Throws NullPointerException when no session id is set.
        val sessionId = sessionState.value!!
        // Any other InvoiceRecognitionApi implementation makes this cast throw ClassCastException.
        val impl = api as HttpInvoiceRecognitionApi
        val result =
            impl.client.request(
                "sessions/act",
                impl.jsonBody("sessionId" to sessionId, "lang" to impl.language),
                emptyList(),
            ) { sessionId }
        // Every branch yields a message paired with a flag, and the flag is false only when the
        // file was saved.
        pdfState.value =
            when (result) {
                is Ok -> {
                    val file = result.value as ActFile
                    val saved = runCatching {
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                            // getExternalFilesDir returns null when shared storage is unavailable,
                            // so the file falls back to internal storage.
                            val dir =
                                context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS)
                                    ?: context.filesDir
                            val out = java.io.File(dir, file.fileName)
                            // writeBytes replaces any existing file that has the same name.
                            out.writeBytes(file.bytes)
                            out.absolutePath
                        } else {
                            val values = android.content.ContentValues().apply {
                                put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, file.fileName)
                                put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                                put(
                                    android.provider.MediaStore.MediaColumns.RELATIVE_PATH,
                                    android.os.Environment.DIRECTORY_DOWNLOADS,
                                )
                            }
                            // A null insert or stream raises, so runCatching reports the
                            // failure.
                            val uri =
                                context.contentResolver.insert(
                                    android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                                    values,
                                ) ?: error("insert")
                            // use closes the stream even when write throws.
                            context.contentResolver.openOutputStream(uri)?.use { stream ->
                                stream.write(file.bytes)
                            } ?: error("stream")
                            "${android.os.Environment.DIRECTORY_DOWNLOADS}/${file.fileName}"
                        }
                    }
                    // A failure that has no message is shown through its toString.
                    saved.fold(
                        { MessageBundle.format(strings.pdfSaved, "file" to it) to false },
                        { MessageBundle.format(strings.failedTemplate, "reason" to (it.message ?: it.toString())) to true },
                    )
                }
                is ForbiddenResult ->
                    (
                        if (result.error == "act_no_plan") {
                            // This message is shown as is, without template formatting.
                            strings.actNoPlan
                        } else {
                            MessageBundle.format(strings.failedTemplate, "reason" to result.error)
                        }
                        ) to true
                is NetworkError ->
                    MessageBundle.format(strings.failedTemplate, "reason" to result.error) to true
                // This singleton is matched by equality and reported with the reason unauthorized.
                NoOpSyncListener ->
                    MessageBundle.format(strings.failedTemplate, "reason" to "unauthorized") to true
            }
        // It is cleared after pdfState is set, so the result message is already in place when
        // loading ends.
        loadingState.value = false
    }
}
