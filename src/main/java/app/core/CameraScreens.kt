/*
 * Provides a Compose sign-in screen that takes a login code by QR scan or by typed digits, and
 * helpers that turn a CameraX-style capture configuration into a Camera2 CaptureRequest. In the
 * screen, remembered state drives two stages: scanned codes go to doSubmit, which calls the
 * caller's handler and maps each AuthResult onto that state. The request helpers resolve the
 * output surfaces first, then choose between a reprocess request and a regular template. They copy
 * all configured options, then set frame rate, JPEG orientation and quality, and finally add the
 * targets and tag.
 */
package app.core

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.util.Range
import android.view.Surface
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.StreamSpec
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.camera.CameraKeys
import app.camera.CaptureOptionsBuilder
import app.camera.Logger
import app.camera.ReprocessCapture
import app.auth.AuthCodes
import app.auth.AuthError
import app.auth.AuthLocked
import app.auth.AuthResult
import app.auth.AuthStatus
import app.auth.AuthSuccess
import app.passkey2.EntryLabels
import app.passkey2.QrResultHandler
import app.passkey2.ScanFormat
import com.lanmevia.waiter.R
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.Objects

/** Camera + code entry. */

@Composable
internal fun QrScanner(
    enabled: Boolean,
    onCodeDetected: (String) -> Unit,
    allowRetry: Boolean = false
) {
    // Keyed on allowRetry, so the same handler survives recomposition and a new one is built only
    // when allowRetry changes.
    val resultHandler = remember(allowRetry) { QrResultHandler(allowRetry = allowRetry) }
    // The third argument is passed as null by position, and the format hint limits detection to QR
    // codes.
    ScannerComposables.ScannerView(
        enabled = enabled,
        onCodeDetected = onCodeDetected,
        null,
        formatHint = ScanFormat.QR_ONLY,
        resultHandler = resultHandler,
        analyzerTag = "qr-scan",
    )
}

/**
 * Shows a scanner stage until a code is sent, then a six-digit entry stage. Scanned codes always
 * go to onSubmit, while the entry button goes to onNotMe when the caller provides one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CodeEntryScreen(
    labels: EntryLabels,
    onBack: () -> Unit,
    onSubmit: suspend (String, String?) -> AuthResult,
    showNotMeLink: Boolean,
    onNotMe: (suspend (String, String?) -> AuthResult)?
) {
    val context = LocalContext.current

    // ── Code entry state ──
    var codeSent by remember { mutableStateOf(false) }
    // Holds at most six ASCII digits, because onValueChange below rejects any other edit.
    var codeInput by remember { mutableStateOf("") }
    // Holds the parsed target from the last SENT or RESENT result; the submit button later passes
    // it back to doSubmit as the raw value, where it is parsed again.
    var sentTo by remember { mutableStateOf("") }
    // Set for the whole of a submit; the scanner callback and the button both check it, so a
    // second submit is not started while one is running.
    var isLoading by remember { mutableStateOf(false) }
    var resendEnabled by remember { mutableStateOf(false) }
    // Errors are shown inline under the form.
    var errorText by remember { mutableStateOf<String?>(null) }
    // Coroutines launched from this scope are cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // ── Camera permission for QR scan ──
    var hasCameraPermission by remember {
        // Read only once, at first composition; after that it changes only through the launcher
        // result below.
        mutableStateOf(ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED)
    }
    // Writing the grant result into state triggers a recomposition, which shows the scanner as
    // soon as permission is granted.
    val cameraLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> hasCameraPermission = granted }

    // ── Submit (code entry) ──
    // The override handler is only used when one is given and useOverride is set.
    suspend fun doSubmit(raw: String, useOverride: Boolean) {
        isLoading = true
        // Clears the previous message before the call, so a stale error is not shown next to the
        // new result.
        errorText = null
        // A blank field becomes null rather than an empty string; for example, an empty field
        // sends null and "123456" is sent as is.
        val codeInputText = codeInput.ifBlank { null }
        // The override path receives the raw value unparsed, while the default path receives only
        // the parsed target.
        val result = if (onNotMe != null && useOverride) {
            onNotMe(raw, codeInputText)
        } else {
            onSubmit(AuthCodes.parse(raw).target, codeInputText)
        }
        // Parsed the same way whichever handler ran; only the SENT and RESENT branches store it.
        val identifier = AuthCodes.parse(raw).target
        // Success and resend notices are also put into errorText, so they appear in the same
        // inline slot and error color as failures.
        when (result) {
            is AuthSuccess -> Unit
            AuthStatus.SENT -> {
                codeSent = true
                sentTo = identifier
                resendEnabled = true
                errorText = labels.successMessage
            }
            AuthStatus.RESENT -> {
                codeSent = true
                sentTo = identifier
                resendEnabled = true
                errorText = labels.resentMessage
            }
            AuthStatus.INVALID -> errorText = labels.invalidMessage
            AuthStatus.EXPIRED -> errorText = labels.expiredMessage
            is AuthLocked -> {
                val mins = result.remaining
                // The remaining count fills the locked template; with remaining 5 and a template
                // such as "Locked for %d min", the text reads "Locked for 5 min".
                errorText = labels.lockedMessage.format(mins)
            }
            is AuthError -> errorText = result.text
        }
        // Cleared only after the result has been applied, so the button re-enables together with
        // the new message.
        isLoading = false
    }

    // The outer column fills the screen and scrolls; the inner column at 175 caps the content
    // width at 420dp.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(labels.title, style = MaterialTheme.typography.titleLarge) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } }
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(innerPadding).verticalScroll(rememberScrollState())
        ) {
    Column(
        modifier = Modifier.padding(24.dp).widthIn(max = 420.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(16.dp))

        // QR scan hint
        if (!codeSent) {
            if (!hasCameraPermission) {
                // A Unit-keyed effect runs once each time this branch enters composition, so after
                // a denial the request is not repeated until the branch leaves and comes back, for
                // example after codeSent toggles.
                LaunchedEffect(Unit) { cameraLauncher.launch(Manifest.permission.CAMERA) }
            }
            if (hasCameraPermission) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(
                        stringResource(R.string.hint_scan_qr),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier.padding(bottom = 8.dp)
                    )
                }
                // Scan and submit directly — no form interaction
                QrScanner(
                    enabled = true,
                    onCodeDetected = { rawCode ->
                        if (!isLoading) {
                            // Detections that arrive while a submit is running are dropped rather
                            // than queued.
                            coroutineScope.launch { doSubmit(rawCode, useOverride = false) }
                        }
                    },
                )
            }

            // Divider between QR / code-entry paths
            Spacer(modifier = Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Both dividers have weight 1, so they split the width left over after the text
                // equally.
                HorizontalDivider(modifier = Modifier.weight(1f))
                Text(stringResource(R.string.hint_or), modifier = Modifier.padding(horizontal = 8.dp),
                    style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                HorizontalDivider(modifier = Modifier.weight(1f))
            }
            Spacer(modifier = Modifier.height(8.dp))
        }

        if (!codeSent) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.magic_link_hint), modifier = Modifier.padding(horizontal = 8.dp),
                    style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = Color.Red)
            }
            // Shown in the first stage as well, so messages such as the invalid or expired ones
            // appear before any code has been sent.
            if (errorText != null) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(errorText!!, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }
            Spacer(modifier = Modifier.height(8.dp))
        }

        // ── Code entry stage ───────────────────
        if (codeSent) {
            Spacer(modifier = Modifier.height(16.dp))
            // Prefer the sent-to message from the labels when provided.
            Text(
                text = labels.sentToMessage ?: "Code sent to $sentTo",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.outline
            )
            Spacer(modifier = Modifier.height(12.dp))
            // An edit is either accepted whole or dropped whole; pasting "12a4" or typing a
            // seventh digit leaves the previous value.
            OutlinedTextField(
                value = codeInput,
                onValueChange = { input ->
                    if (input.length <= 6 && input.all { c -> c in '0'..'9' }) codeInput = input
                },
                label = { Text("Code from camera or typed", style = MaterialTheme.typography.bodySmall) },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    autoCorrectEnabled = false,
                ),
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )

            // Error display
            if (errorText != null) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(errorText!!, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }

            // Action buttons
            Spacer(modifier = Modifier.height(24.dp))
            // Submits the stored sentTo together with the typed code; it uses onNotMe if present,
            // and otherwise onSubmit with sentTo parsed again.
            Button(
                onClick = { if (!isLoading) coroutineScope.launch { doSubmit(sentTo, useOverride = true) } },
                enabled = !isLoading,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The spinner replaces the label while loading, so the button keeps its size.
                if (isLoading) CircularProgressIndicator(modifier = Modifier.size(16.dp), color = MaterialTheme.colorScheme.onPrimary)
                else Text(if (labels.magicCode) "Login" else "Enter")
            }
            if (resendEnabled) {
                Spacer(modifier = Modifier.height(8.dp))

                // Returns to the scanner stage and clears the entry state; a new code is requested
                // only by scanning or submitting again from there.
                TextButton(onClick = {
                    codeSent = false; codeInput = ""; errorText = null; resendEnabled = false
                }, enabled = true, modifier = Modifier.fillMaxWidth()) { Text("Send new code") }
            }
        }

        // Back to form
        if (showNotMeLink) {
            Spacer(modifier = Modifier.height(8.dp))
            // Resets the stage like the resend button but leaves resendEnabled unchanged.
            TextButton(onClick = { codeSent = false; codeInput = ""; errorText = null }, modifier = Modifier.fillMaxWidth()) { Text("Back") }
        }
    }
        }
    }
}

private const val TAG = "Camera2CaptureRequestBuilder"

/**
 * Copies every option of the unwrapped config into the builder, using each option's token as the
 * Camera2 key. A key the builder rejects with IllegalArgumentException is logged and skipped, so
 * the remaining keys are still applied.
 */
internal fun applyCameraConfig(
    builder: CaptureRequest.Builder,
    implementationOptions: Config
) {
    val config = OptionsBundle.from(CaptureOptionsBuilder.unwrap(implementationOptions).options)
    for (key in config.listOptions()) {
        @Suppress("UNCHECKED_CAST")
        val rawKey = key.token as CaptureRequest.Key<Any>
        try {
            builder.set(rawKey, config.retrieveOption(key))
        } catch (e: IllegalArgumentException) {
            Logger.warn(TAG, "CaptureRequest.Key is not supported: $rawKey")
        }
    }
}

/**
 * Returns null when there is no device or when no output surfaces are listed. It throws
 * IllegalArgumentException when a listed surface has no entry in surfaceToStreamMap.
 */
internal fun buildCaptureRequest(
    settings: CaptureConfig,
    cameraDevice: CameraDevice?,
    surfaceToStreamMap: Map<DeferrableSurface, Surface>
): CaptureRequest? {
    if (cameraDevice == null) {
        return null
    }
    val surfaceList = settings.surfaces
    val outputSurfaces: MutableList<Surface> = ArrayList()
    // Output order follows settings.surfaces, and every entry must resolve before any request is
    // built.
    for (deferrableSurface in Collections.unmodifiableList(surfaceList)) {
        val surface = surfaceToStreamMap[deferrableSurface]
        requireNotNull(surface) { "DeferrableSurface not in configuredSurfaceMap" }
        outputSurfaces.add(surface)
    }
    if (outputSurfaces.isEmpty()) {
        return null
    }
    val templateType = settings.templateType
    val reprocessingResult = settings.cameraCaptureResult
    // A reprocess request is made only for the zero-shutter-lag template with an attached
    // TotalCaptureResult; the same template without such a result falls back to
    // createCaptureRequest.
    val builder: CaptureRequest.Builder =
        if (templateType == CameraDevice.TEMPLATE_ZERO_SHUTTER_LAG &&
            reprocessingResult != null &&
            reprocessingResult.captureResult is TotalCaptureResult
        ) {
            Logger.debug(TAG, "createReprocessCaptureRequest")
            ReprocessCapture.createRequest(
                cameraDevice,
                reprocessingResult.captureResult as TotalCaptureResult,
            )
        } else {
            Logger.debug(TAG, "createCaptureRequest")
            cameraDevice.createCaptureRequest(templateType)
        }
    val config: Config = settings.implementationOptions
    // Applied before the explicit settings below, so JPEG orientation set later overrides any
    // copied value for that key.
    applyCameraConfig(builder, config)
    // Only apply the resolved frame rate when no explicit AE target FPS range was set.
    if (!OptionsBundle.from(CaptureOptionsBuilder.unwrap(config).options)
            .containsOption(CameraKeys.toOption(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE))
    ) {
        val fpsRange = settings.expectedFrameRateRange
        // The unspecified sentinel leaves the template's own frame rate in place.
        if (fpsRange != StreamSpec.FRAME_RATE_RANGE_UNSPECIFIED) {
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, fpsRange)
        }
    }
    if (config.containsOption(CaptureConfig.OPTION_ROTATION)) {
        builder.set(
            CaptureRequest.JPEG_ORIENTATION,
            config.retrieveOption(CaptureConfig.OPTION_ROTATION),
        )
    }
    if (config.containsOption(CaptureConfig.OPTION_JPEG_QUALITY)) {
        // The JPEG quality key takes a Byte; a quality of 95 converts unchanged.
        builder.set(
            CaptureRequest.JPEG_QUALITY,
            config.retrieveOption(CaptureConfig.OPTION_JPEG_QUALITY)!!.toByte(),
        )
    }
    // Targets are added last, after all settings have been applied.
    for (surface in outputSurfaces) {
        builder.addTarget(surface)
    }
    // The tag bundle goes on the request so that capture results can carry it back.
    builder.setTag(settings.tagBundle)
    return builder.build()
}
