/*
 * Uploads each photo in turn and collects the returned keys, then sends one start request and
 * polls the same path every 2500 ms. Throughout, it reports progress, review or failure through
 * uiState, and keyState receives the first key. Polling ends on a done or failed state, a
 * ForbiddenResult, or a deadline 7 minutes after start.
 */
package app.receiving

import app.photo.PhotoPayload
import app.receiving2.MessageBundle
import app.tsd.ForbiddenResult
import app.tsd.NetworkError
import app.tsd.NoOpSyncListener
import app.tsd.Ok
import kotlinx.coroutines.delay

suspend fun uploadAndPollInvoice(strings: MessageBundle, photos: List<ByteArray>, api: InvoiceRecognitionApi, recognitionId: String, uiState: q0.W_2<RecognitionStep>, keyState: q0.W_2<String?>) {
    // The cast requires the HttpInvoiceRecognitionApi implementation; any other
    // InvoiceRecognitionApi throws ClassCastException.
    val backend = api as HttpInvoiceRecognitionApi
    uiState.value = WorkingState(strings.uploadingMessage, null)
    val keys = ArrayList<String>()
    for (bytes in photos) {
        // Uploads run in order, and the first ForbiddenResult, NetworkError or NoOpSyncListener
        // stops the whole function with later photos unsent, while any other result adds no key.
        when (val r = backend.uploadPhoto(recognitionId, PhotoPayload(bytes))) {
            is Ok -> keys += r.value as String
            is ForbiddenResult -> {
                uiState.value = Failed(MessageBundle.format(strings.failedTemplate, "reason" to r.error))
                return
            }
            is NetworkError -> {
                uiState.value = Failed(MessageBundle.format(strings.failedTemplate, "reason" to r.error))
                return
            }
            NoOpSyncListener -> {
                uiState.value = Failed(MessageBundle.format(strings.failedTemplate, "reason" to "unauthorized"))
                return
            }
            else -> {}
        }
    }
    // This is null when photos is empty or no upload returned Ok, yet the start request is still
    // sent, with an empty key list.
    keyState.value = keys.firstOrNull()
    // The start request carries every collected key and the backend language.
    val start = backend.client.postJsonWithHeaders(path = "receiving/invoice", body = backend.jsonBody("mode" to "start", "recognitionId" to recognitionId, "photoKeys" to keys, "lang" to backend.language), headers = emptyMap(), mapper = ResultMapper.EMPTY_RESULT)
    when (start) {
        is Ok -> {}
        is ForbiddenResult -> {
            uiState.value = Failed(MessageBundle.format(strings.failedTemplate, "reason" to start.error))
            return
        }
        is NetworkError -> {
            uiState.value = Failed(MessageBundle.format(strings.failedTemplate, "reason" to start.error))
            return
        }
        NoOpSyncListener -> {
            uiState.value = Failed(MessageBundle.format(strings.failedTemplate, "reason" to "unauthorized"))
            return
        }
        else -> { /* other results still go on to polling */ }
    }
    uiState.value = WorkingState(strings.recognizingMessage, null)
    // 7 × 60 × 1000 = 420000 ms.
    val deadline = System.currentTimeMillis() + 7 * 60 * 1000L
    if (System.currentTimeMillis() >= deadline) {
        uiState.value = Failed(strings.timeoutText)
        return
    }
    // The first poll waits 2500 ms, so at most about 168 polls fit before the deadline, not
    // counting request time.
    delay(2500)
    while (true) {
        when (val step = backend.client.postJsonWithHeaders(
            path = "receiving/invoice",
            body = backend.jsonBody("mode" to "get", "recognitionId" to recognitionId),
            headers = emptyMap(),
            mapper = ResultMapper.RECOGNITION_PARSER,
        )) {
            is Ok -> when (val s = step.value) {
                is DoneState -> {
                    // Only DoneState and FailedState end the loop; a RunningState updates the line
                    // count and polling continues.
                    uiState.value = Review(s.result)
                    return
                }
                is FailedState -> {
                    uiState.value = Failed(MessageBundle.format(strings.failedTemplate, "reason" to s.error))
                    return
                }
                is RunningState -> uiState.value = WorkingState(strings.recognizingMessage, s.linesFound)
                else -> { /* keep polling */ }
            }
            is ForbiddenResult -> {
                // A NetworkError or NoOpSyncListener here does not stop polling; only the deadline
                // then ends the loop.
                uiState.value = Failed(MessageBundle.format(strings.failedTemplate, "reason" to step.error))
                return
            }
            else -> { /* keep polling */ }
        }
        // The deadline is checked after each poll, so a request started just before it still
        // completes and is handled.
        if (System.currentTimeMillis() >= deadline) {
            uiState.value = Failed(strings.timeoutText)
            return
        }
        delay(2500)
    }
}
