/*
 * Forwards a code to CameraScreens.submitCode, moving the code to after the states and always
 * passing true as the last argument.
 */
package app.passkey2

import androidx.compose.runtime.MutableState
import app.core.CameraScreens

suspend fun retryCoroutine(
    code: String,
    command: Function<*>,
    onResult: Function<*>,
    onError: ScanErrorHandler,
    done: MutableState<*>,
    list: MutableState<*>,
    lastScanned: MutableState<*>,
    inbox: MutableState<*>,
    isScanning: MutableState<*>,
    status: MutableState<*>
) {
    CameraScreens.submitCode(
        command, onResult, onError, done, list,
        lastScanned, inbox, isScanning, status, code,
        true
    )
}
