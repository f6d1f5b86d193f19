package app.barcode

/** How the camera scanner reports codes: one aimed code, each new code, or all codes in view as a batch. */
enum class ScanMode { SINGLE, CONTINUOUS, MULTI }
