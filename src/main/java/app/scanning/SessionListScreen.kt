package app.scanning

/** The operation context under the name the cells panel holds it by (it hands it to CameraScanner and ScanInputRow). */
typealias SessionListScreen = app.obveren.SessionState
