/*
 * Shows one of two layouts depending on whether the camera permission is held: a prompt whose
 * button starts the system permission request, or a live scanner with a hint below it. The
 * permission flag starts from a check against the current context and is afterwards changed only
 * by the launcher's result callback, so a grant switches the layout on the next recomposition. A
 * separate handled flag, set inside the scan callback, both disables scanning and blocks later
 * codes, so onCode fires at most once while this composition is kept. The close button in the top
 * bar only calls onBack.
 */
package com.lanmevia.waiter.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.barcode.CameraScanner
import app.barcode.ScanMode
import app.scanner.i18n.scannerStrings
import com.lanmevia.waiter.i18n.Strings
import icons.CameraIcon
import icons.CloseIcon
import java.util.Locale

/**
 * Scans a table's QR code with the camera and reports the first code read through [onCode].
 * The runtime CAMERA permission is requested from this screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TableScanScreen(s: Strings, onBack: () -> Unit, onCode: (String) -> Unit) {
    val context = LocalContext.current
    // Computed once because of remember, so a permission changed in system settings while this
    // screen stays composed is not noticed here; only the launcher callback updates it afterwards.
    var hasCameraPerm by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
        )
    }
    // A denial writes false, which keeps the prompt visible so the button can launch the request
    // again.
    val permLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        hasCameraPerm = granted
    }
    // Starts false and nothing in this function resets it, so once a code is forwarded, scanning
    // stays disabled for the life of this composition.
    var handled by remember { mutableStateOf(false) }

    androidx.compose.material3.Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(s.scanTableTitle) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(CloseIcon, contentDescription = s.cancel)
                    }
                }
            )
        }
    ) { inner ->
        Column(
            Modifier
                .padding(inner)
                .fillMaxSize()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each branch fills the column in its own way: the prompt centres itself with
            // fillMaxSize, while the scanner branch shares the height with its hint.
            if (!hasCameraPerm) {
                Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The description is null because the text below already says why the camera
                    // is needed.
                    Icon(
                        CameraIcon,
                        contentDescription = null,
                        modifier = Modifier.size(72.dp)
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        s.qrCameraPermNeeded,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    Spacer(Modifier.height(16.dp))
                    // Launching only shows the system request; the layout changes when the result
                    // callback sets hasCameraPerm.
                    Button(onClick = { permLauncher.launch(Manifest.permission.CAMERA) }) {
                        Text(s.qrGrantPermission)
                    }
                }
            } else {
                // weight(1f) gives the preview all the height left after the hint and spacers,
                // which keeps the hint at the bottom; the tag lets UI tests find the preview.
                Box(
                    Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .testTag("table-scan-preview"),
                    contentAlignment = Alignment.Center
                ) {
                    // Only the first scanned code is forwarded.
                    CameraScanner(
                        scannerStrings(Locale.getDefault().language),
                        modifier = Modifier.fillMaxSize(),
                        initialMode = ScanMode.SINGLE,
                        showModeSelector = false,
                        scanEnabled = !handled,
                        onScan = { code ->
                            if (!handled) {
                                // Set before forwarding because scanEnabled = !handled only applies on
                                // the next recomposition. A second code arriving before then hits
                                // this guard instead of calling onCode twice.
                                handled = true
                                // This screen never navigates on its own, so the caller decides
                                // what follows; until it does, the scanner stays on screen with
                                // scanning off.
                                onCode(code)
                            }
                        }
                    )
                }
                Spacer(Modifier.height(8.dp))
                Text(
                    s.scanAlignHint,
                    style = MaterialTheme.typography.bodySmall
                )
                // Bottom gap so the hint text does not touch the screen edge.
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}
