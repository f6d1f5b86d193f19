package app.passkey2

/** The QR sign-in screen's labels (its error texts among them) under the name the scan submit lambdas use. */
typealias ScanErrorHandler = scanner.ItemDto
