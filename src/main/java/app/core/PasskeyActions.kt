package app.core

import android.content.Context
import android.credentials.CreateCredentialException
import android.credentials.CreateCredentialRequest
import android.credentials.CreateCredentialResponse
import android.credentials.CredentialManager
import android.credentials.CredentialOption
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import app.brand.Brands
import app.passkey.PasskeyApi
import app.passkey.PasskeyException
import app.passkey.PasskeyItem
import app.passkey.PasskeyList
import app.passkey.UserAccount
import app.passkey2.PasskeyMessageSet
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import passkey.PasskeyCredential

/** The passkeys card's texts for a locale ("ru_RU", "ka"...); other languages get English. */
fun stringsForLocale(locale: String): PasskeyMessageSet =
    when (locale.lowercase(Locale.ROOT).take(2)) {
        "ru" -> PasskeyMessageSet.russian
        "ka" -> PasskeyMessageSet.georgian
        else -> PasskeyMessageSet()
    }

/** The relying party a passkey was made for. */
val PasskeyItem.host: String get() = rpId

/** A revoked passkey no longer signs in: it is only shown, to be deleted. */
val PasskeyItem.managed: Boolean get() = revoked

/** Made on this device (by [registerPasskey]). */
val PasskeyItem.enrolledOnDevice: Boolean get() = createdFrom == Build.MODEL

suspend fun passkeyRelyingParty(account: UserAccount): String = account.relyingParty()

suspend fun passkeysAvailable(account: UserAccount): Boolean = account.isSignedIn()

suspend fun loadPasskeys(account: UserAccount): PasskeyList = account.passkeys()

suspend fun renamePasskey(account: UserAccount, id: String, name: String) = account.loadPasskeyName(id, name)

suspend fun deletePasskey(account: UserAccount, id: String) = account.delete(id)

/** Has the platform's credential manager create a passkey for the account's brand and stores it. */
suspend fun registerPasskey(context: Context, account: UserAccount) = account.register(Build.MODEL) { requestJson ->
    if (Build.VERSION.SDK_INT < 34) throw PasskeyException("unsupported", "No credential manager")
    val manager = context.getSystemService(CredentialManager::class.java)
        ?: throw PasskeyException("unsupported", "No credential manager")
    val data = Bundle().apply {
        putString("androidx.credentials.BUNDLE_KEY_SUBTYPE", "androidx.credentials.BUNDLE_VALUE_SUBTYPE_CREATE_PUBLIC_KEY_CREDENTIAL_REQUEST")
        putString("androidx.credentials.BUNDLE_KEY_REQUEST_JSON", requestJson)
    }
    val request = CreateCredentialRequest.Builder("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", data, data).build()
    suspendCancellableCoroutine { cont ->
        val cancel = CancellationSignal()
        cont.invokeOnCancellation { cancel.cancel() }
        manager.createCredential(context, request, cancel, Runnable::run,
            object : OutcomeReceiver<CreateCredentialResponse, CreateCredentialException> {
                override fun onResult(result: CreateCredentialResponse) {
                    cont.resume(result.data.getString("androidx.credentials.BUNDLE_KEY_REGISTRATION_RESPONSE_JSON").orEmpty())
                }

                override fun onError(error: CreateCredentialException) {
                    cont.resumeWithException(PasskeyException(error.type, error.message ?: error.type))
                }
            })
    }
}

/**
 * Has the platform's credential manager answer the picked brand's passkey sign-in challenge; the assertion that
 * signs in. A refusal throws its [PasskeyException] ("passkey_cancelled", "passkey_no_credentials" ...).
 */
suspend fun getPasskey(context: Context): PasskeyCredential {
    val options = PasskeyApi(Brands.selected(context)).signInOptions()
    if (Build.VERSION.SDK_INT < 34) throw PasskeyException("passkey_unsupported", "No credential manager")
    val manager = context.getSystemService(CredentialManager::class.java)
        ?: throw PasskeyException("passkey_unsupported", "No credential manager")
    val data = Bundle().apply {
        putString("androidx.credentials.BUNDLE_KEY_SUBTYPE", "androidx.credentials.BUNDLE_VALUE_SUBTYPE_GET_PUBLIC_KEY_CREDENTIAL_OPTION")
        putString("androidx.credentials.BUNDLE_KEY_REQUEST_JSON", options.publicKeyJson)
    }
    val request = GetCredentialRequest.Builder(Bundle())
        .addCredentialOption(CredentialOption.Builder("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", data, data).build())
        .build()
    val json = suspendCancellableCoroutine { cont ->
        val cancel = CancellationSignal()
        cont.invokeOnCancellation { cancel.cancel() }
        manager.getCredential(context, request, cancel, Runnable::run,
            object : OutcomeReceiver<GetCredentialResponse, GetCredentialException> {
                override fun onResult(result: GetCredentialResponse) {
                    cont.resume(result.credential.data.getString("androidx.credentials.BUNDLE_KEY_AUTHENTICATION_RESPONSE_JSON").orEmpty())
                }

                override fun onError(error: GetCredentialException) {
                    val code = when (error.type) {
                        GetCredentialException.TYPE_USER_CANCELED -> "passkey_cancelled"
                        GetCredentialException.TYPE_NO_CREDENTIAL -> "passkey_no_credentials"
                        else -> "passkey_failed"
                    }
                    cont.resumeWithException(PasskeyException(code, error.message ?: error.type))
                }
            })
    }
    return PasskeyCredential(options.challengeId, json)
}

/** A date in the locale's medium style ("ru_RU", "ka"...). */
fun formatDate(millis: Long, locale: String): String =
    DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.forLanguageTag(locale.replace('_', '-'))).format(Date(millis))
