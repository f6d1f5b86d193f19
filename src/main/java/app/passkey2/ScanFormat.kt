package app.passkey2

/** Which codes a scanner view is meant to read. */
enum class ScanFormat {
    QR_ONLY,
}
