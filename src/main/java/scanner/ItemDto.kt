package scanner

/** Labels of the shared QR sign-in screen, in the app's language. */
data class ItemDto(
    val qrSignInTitle: String,
    val signIn: String,
    val qrCameraPermNeeded: String,
    val qrGrantPermission: String,
    val qrEnterManually: String,
    val qrUseScanner: String,
    val qrEnterCodeTitle: String,
    val qrCodeLabel: String,
    val qrPinLabel: String,
    val qrAlignHint: String,
    val qrPinRequired: String,
    val qrInvalidPin: String,
    val qrExpired: String,
    val qrNotFound: String,
    val qrNotConnected: String,
)
