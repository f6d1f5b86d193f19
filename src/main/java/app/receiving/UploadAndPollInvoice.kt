package app.receiving

import app.photo.PhotoPayload
import app.receiving2.MessageBundle
import app.tsd.ApiResult
import kotlinx.coroutines.delay

/**
 * Uploads every photo, starts recognition with the collected keys, then polls every 2.5 s. It
 * stops on a done or failed state, a forbidden reply, or after 7 minutes.
 */
suspend fun uploadAndPollInvoice(strings: MessageBundle, photos: A0.w_2<ByteArray>, api: ActionStore, recognitionId: String, uiState: q0.W_2<ReceivingUiState>, keyState: q0.W_2<String?>) {
    val backend = api as Backend
    uiState.value = ReceivingUiState.Working(strings.uploadingMessage, null)
    val keys = ArrayList<String>()
    // The first failed upload ends the run and later photos are not sent. A result matching none
    // of these cases adds no key and the loop continues. With no photos, start is sent with an
    // empty key list.
    for (bytes in photos) {
        when (val r = backend.uploadPhoto(recognitionId, PhotoPayload(bytes))) {
            is ApiResult.Ok -> keys += r.value
            is ApiResult.ForbiddenResult -> {
                uiState.value = ReceivingUiState.Failed(MessageBundle.format(strings.failedTemplate, "reason" to r.message))
                return
            }
            is ApiResult.NetworkError -> {
                uiState.value = ReceivingUiState.Failed(MessageBundle.format(strings.failedTemplate, "reason" to r.error))
                return
            }
            ApiResult.NoOpSyncListener -> {
                uiState.value = ReceivingUiState.Failed(MessageBundle.format(strings.failedTemplate, "reason" to "unauthorized"))
                return
            }
            else -> {}
        }
    }
    // Reached only once every upload has been handled without failure.
    keyState.value = ya.o_2.N(keys) as String?
    val start = backend.client.postJsonWithHeaders(path = "receiving/invoice", jsonBody = backend.jsonBody("mode" to "start", "recognitionId" to recognitionId, "photoKeys" to keys, "lang" to backend.language), headers = emptyMap(), jsonParser = ResultMapper.EMPTY_RESULT)
    when (start) {
        is ApiResult.Ok -> {}
        is ApiResult.ForbiddenResult -> {
            uiState.value = ReceivingUiState.Failed(MessageBundle.format(strings.failedTemplate, "reason" to start.message))
            return
        }
        is ApiResult.NetworkError -> {
            uiState.value = ReceivingUiState.Failed(MessageBundle.format(strings.failedTemplate, "reason" to start.error))
            return
        }
        ApiResult.NoOpSyncListener -> {
            uiState.value = ReceivingUiState.Failed(MessageBundle.format(strings.failedTemplate, "reason" to "unauthorized"))
            return
        }
        else -> { /* other results still go on to polling */ }
    }
    uiState.value = ReceivingUiState.Working(strings.recognizingMessage, null)
    // 7 * 60 * 1000 = 420000 ms from the moment uploads and start finish.
    val deadline = System.currentTimeMillis() + 7 * 60 * 1000L
    if (System.currentTimeMillis() >= deadline) {
        uiState.value = ReceivingUiState.Failed(strings.timeoutText)
        return
    }
    // The first status request waits 2.5 s after start.
    delay(2500)
    while (true) {
        // Unlike the upload and start steps, a network error here does not fail; polling goes on
        // until the deadline.
        when (val step = backend.client.postJsonWithHeaders(
            path = "receiving/invoice",
            jsonBody = backend.jsonBody("mode" to "get", "recognitionId" to recognitionId),
            headers = emptyMap(),
            jsonParser = ResultMapper.RECOGNITION_PARSER,
        )) {
            is ApiResult.Ok -> when (val s = step.value) {
                is RecognitionState.DoneState -> {
                    uiState.value = ReceivingUiState.Review(s.result)
                    return
                }
                is RecognitionState.FailedState -> {
                    uiState.value = ReceivingUiState.Failed(MessageBundle.format(strings.failedTemplate, "reason" to s.error))
                    return
                }
                is RecognitionState.RunningState -> uiState.value = ReceivingUiState.Working(strings.recognizingMessage, s.progress)
                else -> { /* keep polling */ }
            }
            is ApiResult.ForbiddenResult -> {
                uiState.value = ReceivingUiState.Failed(MessageBundle.format(strings.failedTemplate, "reason" to step.message))
                return
            }
            else -> { /* keep polling */ }
        }
        // Checked after each poll, so one request begun just before the deadline can run past it.
        if (System.currentTimeMillis() >= deadline) {
            uiState.value = ReceivingUiState.Failed(strings.timeoutText)
            return
        }
        delay(2500)
    }
}
