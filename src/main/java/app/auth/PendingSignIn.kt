package app.auth

import app.auth2.ServiceErrorException
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A sign-in waiting for its second factor: the challenge to answer, while there is one. */
class PendingSignIn {
    val challenge = MutableStateFlow<ActionStore?>(null)

    val state: StateFlow<ActionStore?> get() = challenge

    fun cancel() {
        challenge.value = null
    }

    /** Answers the pending challenge with [code]; on success clears it and runs [onSuccess]. */
    suspend fun confirm(gateway: AuthGateway, code: String, onSuccess: suspend (Success) -> Unit): VerifyResult {
        val pending = challenge.value ?: return VerifyResult.ServerError
        return when (val result = gateway.confirmMfa(pending, code)) {
            is Success -> {
                challenge.value = null
                onSuccess(result)
                VerifyResult.Success
            }
            is MfaRequired -> {
                challenge.value = result.challenge
                VerifyResult.InvalidCode
            }
            is Failure -> when (val e = result.error) {
                is ServiceErrorException -> when (e.errorType) {
                    "CodeMismatchException", "ExpiredCodeException" -> VerifyResult.InvalidCode
                    "TooManyRequestsException", "LimitExceededException", "TooManyFailedAttemptsException" -> VerifyResult.Locked
                    else -> VerifyResult.ServerError
                }
                is IOException -> VerifyResult.NetworkError
                else -> VerifyResult.ServerError
            }
        }
    }
}
