/*
 * Shows a full-screen one-time-code sign-in over the app's content while a pending sign-in step
 * exists. `renderPendingSignIn` collects the pending state and, when a step is present, layers
 * `renderSignInScreen` over `content`. That screen holds the code, submitting, error and verified
 * state, and passes it with a coroutine scope to `TotpSignInContent`. `submitCode` guards and
 * starts one verification at a time through `verifyTotpCode`. `resolveCameraId` picks a camera id
 * from lens-facing characteristics.
 */
@file:JvmName("AuthScreens")

package app.core

import android.hardware.camera2.CameraCharacteristics
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import app.auth.PendingSignIn
import app.auth.VerifyResult
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat as CameraAccessError
import androidx.camera.camera2.internal.compat.CameraManagerCompat as CameraRegistry
import app.passkey2.TotpSignInContent
import app.passkey2.AppViewModel
import app.passkey2.Backend
import app.passkey2.verifyTotpCode
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun renderSignInScreen(
    locale: String,
    onVerify: suspend (String) -> VerifyResult,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Strings are picked by the two-letter language code of the locale
    val strings = remember(locale) {
        // Lowercasing with `Locale.ROOT` keeps the result independent of the device locale.
        // Example: "en-US" gives "en" and a new `AppViewModel`. "de_DE" gives "de", which is
        // looked up in `Backend.bundles` and falls back to `AppViewModel` when it is absent.
        when (val language = locale.lowercase(Locale.ROOT).take(2)) {
            "ru" -> Backend.russian
            "ka" -> Backend.georgian
            "en" -> AppViewModel()
            else -> Backend.bundles[language] ?: AppViewModel()
        }
    }
    val code = remember { mutableStateOf("") }
    val submitting = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val verified = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }
    // The handler lambda is kept per `onCancel`, so `BackHandler` sees the same instance until the
    // callback changes.
    val handleBack = remember(onCancel) { { onCancel() } }
    // Back is disabled while a verification is running. Reading the flag here re-enables it once
    // `submitting` turns false.
    BackHandler(!readFlag(submitting), handleBack)
    // Keyed on `Unit`, focus is requested once when the screen enters composition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    Surface(
        modifier = modifier.fillMaxSize().testTag("sign-in-totp"),
        color = MaterialTheme.colorScheme.background,
    ) {
        TotpSignInContent(
            strings,
            focusRequester,
            onCancel,
            code,
            submitting,
            verified,
            error,
            scope,
            onVerify,
        )
    }
}

fun readFlag(state: MutableState<Boolean>): Boolean = state.value

@Composable
fun renderPendingSignIn(
    pending: PendingSignIn,
    locale: String,
    onVerify: suspend (String) -> VerifyResult,
    content: @Composable () -> Unit,
) {
    val pendingStep by pending.state.collectAsState()

    Box(modifier = Modifier.fillMaxSize()) {
        content()
        // In the `Box`, the sign-in screen is drawn after `content` and so on top of it.
        // Cancelling goes to `pending.cancel`.
        if (pendingStep != null) {
            renderSignInScreen(locale, onVerify, pending::cancel)
        }
    }
}

// Starts verification once a full six-digit code is entered and no attempt is running
fun submitCode(
    scope: CoroutineScope,
    submitting: MutableState<Boolean>,
    verified: MutableState<Boolean>,
    code: MutableState<String>,
    error: MutableState<String?>,
    strings: AppViewModel,
    onVerify: suspend (String) -> VerifyResult,
) {
    // Example: "12345" does nothing, and "123456" does nothing while an attempt runs or after
    // success.
    if (!submitting.value && !verified.value && code.value.length == 6) {
        error.value = null
        // `submitting` is set before launching, so a second call before the coroutine starts is
        // rejected.
        submitting.value = true
        scope.launch {
            verifyTotpCode(strings, onVerify, code, submitting, error, verified)
        }
    }
}

@Throws(CameraAccessError::class)
fun resolveCameraId(cameraRegistry: CameraRegistry, lensFacing: Int?, cameraIds: List<String>): String? {
    var cameraId: String? = null
    // A null facing returns at once without querying the registry.
    if (lensFacing == null) {
        return null
    }
    // An id is chosen only when both "0" and "1" are listed; otherwise the result is null.
    if (cameraIds.contains("0") && cameraIds.contains("1")) {
        // For facing 1, "1" is returned only if camera "0" reports facing 1. For facing 0, "0" is
        // returned only if camera "1" reports facing 0. Any other case gives null.
        if (lensFacing == 1) {
            if ((cameraRegistry.getCameraCharacteristicsCompat("0").get(CameraCharacteristics.LENS_FACING) as Int) == 1) {
                cameraId = "1"
            }
        } else if (lensFacing == 0 &&
            (cameraRegistry.getCameraCharacteristicsCompat("1").get(CameraCharacteristics.LENS_FACING) as Int) == 0
        ) {
            cameraId = "0"
        }
    }
    return cameraId
}
