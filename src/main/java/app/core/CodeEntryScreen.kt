package app.core

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.barcode.CameraScanner
import app.barcode.ScanMode
import app.scanner.i18n.scannerStrings
import auth.SignInError
import auth.SignInResult
import kotlinx.coroutines.launch
import scanner.ItemDto
import java.util.Locale

object CameraScreens {

    /**
     * The QR sign-in screen's submit: a scanned [code] ([addToQrQueue]) is kept as the scan's raw
     * text and fills the code field, and the PIN is asked next; otherwise the code goes with the
     * PIN to [onSubmitEntry] when it was typed in [manual] mode, else to [onSubmit] with the
     * scan's raw text. A blank PIN only shows [ItemDto.qrPinRequired].
     */
    @Suppress("UNCHECKED_CAST")
    fun submitCode(
        onSubmit: Function<*>,
        onSubmitEntry: Function<*>,
        s: ItemDto,
        manual: MutableState<*>,
        scanRaw: MutableState<*>,
        pin: MutableState<*>,
        error: MutableState<*>,
        codeState: MutableState<*>,
        hasCamera: MutableState<*>,
        code: String,
        addToQrQueue: Boolean,
    ) {
        if (addToQrQueue) {
            (scanRaw as MutableState<Any?>).value = code
            (codeState as MutableState<Any?>).value = code
            return
        }
        val pinText = pin.value as String
        val errorState = error as MutableState<Any?>
        if (pinText.isBlank()) {
            errorState.value = s.qrPinRequired
        } else {
            errorState.value = null
            val raw = scanRaw.value as String?
            val submit = if (raw == null && manual.value as Boolean) onSubmitEntry else onSubmit
            (submit as (String, String, String?) -> Any?)(code, pinText, raw)
        }
    }

    /** The label of a failed QR sign-in: the exchange's error code, else no connection. */
    private fun qrError(s: ItemDto, code: String): String = when (code) {
        "invalid_pin" -> s.qrInvalidPin
        "expired" -> s.qrExpired
        "not_found" -> s.qrNotFound
        else -> s.qrNotConnected
    }

    /**
     * QR sign-in: the camera reads the sign-in code, or the code is typed in; the PIN completes
     * either. A scanned code goes to [onSubmit] with its raw text; a typed one goes to [onSubmit],
     * or to [onSubmitEntry] when [showEntryButton] offers manual entry as its own path. A failed
     * sign-in's [SignInError] shows its label.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun CodeEntryScreen(
        s: ItemDto,
        onBack: () -> Unit,
        onSubmit: suspend (code: String, pin: String, scanRaw: String?) -> SignInResult,
        showEntryButton: Boolean,
        onSubmitEntry: suspend (code: String, pin: String, scanRaw: String?) -> SignInResult,
    ) {
        val context = LocalContext.current
        var hasCamera by remember {
            mutableStateOf(ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
        }
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { hasCamera = it }
        var manual by remember { mutableStateOf(false) }
        var scanRaw by remember { mutableStateOf<String?>(null) }
        var code by remember { mutableStateOf("") }
        var pin by remember { mutableStateOf("") }
        var error by remember { mutableStateOf<String?>(null) }
        var busy by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()

        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(if (manual) s.qrEnterCodeTitle else s.qrSignInTitle) },
                    navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) } },
                )
            },
        ) { inner ->
            Column(
                Modifier.padding(inner).fillMaxSize().padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (!manual && scanRaw == null) {
                    if (hasCamera) {
                        Box(Modifier.weight(1f).fillMaxWidth().testTag("qr-signin-preview")) {
                            CameraScanner(
                                scannerStrings(Locale.getDefault().language),
                                onScan = { raw -> scanRaw = raw; code = raw },
                                modifier = Modifier.fillMaxSize(),
                                initialMode = ScanMode.SINGLE,
                                showModeSelector = false,
                            )
                        }
                        Text(s.qrAlignHint, style = MaterialTheme.typography.bodySmall)
                    } else {
                        Text(s.qrCameraPermNeeded)
                        Button(onClick = { launcher.launch(Manifest.permission.CAMERA) }) { Text(s.qrGrantPermission) }
                    }
                    TextButton(onClick = { manual = true }, modifier = Modifier.testTag("qr-enter-manually")) { Text(s.qrEnterManually) }
                } else {
                    if (scanRaw == null) {
                        OutlinedTextField(code, { code = it }, label = { Text(s.qrCodeLabel) }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    }
                    OutlinedTextField(
                        pin, { pin = it.filter(Char::isDigit) },
                        label = { Text(s.qrPinLabel) },
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                        modifier = Modifier.fillMaxWidth(),
                    )
                    error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                    Spacer(Modifier.height(16.dp))
                    Button(
                        onClick = {
                            if (pin.isBlank()) {
                                error = s.qrPinRequired
                            } else {
                                error = null
                                busy = true
                                val submit = if (scanRaw == null && showEntryButton) onSubmitEntry else onSubmit
                                scope.launch {
                                    error = (submit(code.trim(), pin, scanRaw) as? SignInError)?.let { qrError(s, it.message) }
                                    busy = false
                                }
                            }
                        },
                        enabled = code.isNotBlank() && !busy,
                        modifier = Modifier.fillMaxWidth(),
                    ) { Text(s.signIn) }
                    TextButton(onClick = { manual = false; scanRaw = null; code = ""; pin = ""; error = null }) { Text(s.qrUseScanner) }
                }
            }
        }
    }
}
