package com.lanmevia.waiter.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.core.CameraScreens
import auth.SignInResult
import com.lanmevia.waiter.i18n.Strings
import scanner.ItemDto

/**
 * QR sign-in screen: maps the app's [Strings] onto the shared scan/code-entry
 * screen's labels and hands its callbacks through.
 */
@Composable
fun QrSignInScreen(
    s: Strings,
    onBack: () -> Unit,
    onSubmit: suspend (code: String, pin: String, scanRaw: String?) -> SignInResult,
) {
    // Keyed on s, so the label object is built once and rebuilt only when a different Strings
    // value arrives, not on every recomposition; the shared screen then receives the same instance
    // across recompositions while the strings stay unchanged.
    val item = remember(s) {
        ItemDto(
            qrSignInTitle = s.qrSignInTitle,
            signIn = s.signIn,
            qrCameraPermNeeded = s.qrCameraPermNeeded,
            qrGrantPermission = s.qrGrantPermission,
            qrEnterManually = s.qrEnterManually,
            qrUseScanner = s.qrUseScanner,
            qrEnterCodeTitle = s.qrEnterCodeTitle,
            qrCodeLabel = s.qrCodeLabel,
            qrPinLabel = s.qrPinLabel,
            qrAlignHint = s.qrAlignHint,
            qrPinRequired = s.qrPinRequired,
            qrInvalidPin = s.qrInvalidPin,
            qrExpired = s.qrExpired,
            qrNotFound = s.qrNotFound,
            qrNotConnected = s.qrNotConnected,
        )
    }

    CameraScreens.CodeEntryScreen(
        s = item,
        onBack = onBack,
        // Scanned and manually entered codes go through the same callback.
        onSubmit = onSubmit,
        showEntryButton = false,
        onSubmitEntry = onSubmit,
    )
}
