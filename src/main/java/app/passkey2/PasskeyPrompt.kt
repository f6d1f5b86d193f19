package app.passkey2

import android.app.Application
import android.content.Context
import androidx.compose.runtime.MutableState
import app.auth.AuthRepository
import app.core.registerPasskey
import app.passkey.PasskeyPromptController
import app.passkey.UserAccount

/** Texts of the create-a-passkey offer; the defaults are English. */
class PasskeyPromptStrings(
    val title: String = "Sign in with a passkey",
    val message: String = "Create a passkey to sign in without a password.",
    val close: String = "Close",
    val later: String = "Later",
    val create: String = "Create",
    val failed: String = "The passkey action failed. Try again.",
)

/** Creates a passkey for the signed-in account ([accountName]); on success the offer is closed for good. */
@Suppress("UNUSED_PARAMETER")
internal suspend fun createPasskey(
    context: Context,
    accountName: String,
    prompt: PasskeyPromptController,
    strings: PasskeyPromptStrings,
    errorMessage: MutableState<String?>,
    isBusy: MutableState<Boolean>,
    onDismiss: () -> Unit,
) {
    isBusy.value = true
    errorMessage.value = null
    try {
        registerPasskey(context, UserAccount(context.applicationContext as Application, AuthRepository(context)))
        prompt.dismiss()
        onDismiss()
    } catch (e: Exception) {
        errorMessage.value = strings.failed
    } finally {
        isBusy.value = false
    }
}
