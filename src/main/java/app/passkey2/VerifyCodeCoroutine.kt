package app.passkey2

import androidx.compose.runtime.MutableState
import app.auth.VerifyResult

internal suspend fun verifyTotpCode(
    strings: AppViewModel,
    verify: suspend (String) -> VerifyResult,
    code: MutableState<String>,
    submitting: MutableState<Boolean>,
    error: MutableState<String?>,
    locked: MutableState<Boolean>,
) {
    // Any failure while verifying is reported as a network error.
    val result = runCatching { verify(code.value) }.getOrDefault(VerifyResult.NetworkError)
    // Cleared before branching, so every outcome, Success included, re-enables the form.
    submitting.value = false
    when (result) {
        VerifyResult.Success -> Unit
        VerifyResult.InvalidCode -> {
            // The rejected code is wiped so the next attempt starts empty.
            code.value = ""
            error.value = strings.wrongCode
        }
        VerifyResult.Locked -> {
            // Nothing here resets locked; once set, input and submit stay disabled.
            locked.value = true
            error.value = strings.expired
        }
        VerifyResult.ServerError -> error.value = strings.failed
        VerifyResult.NetworkError -> error.value = strings.noNetwork
    }
}
