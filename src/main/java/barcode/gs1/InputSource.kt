package barcode.gs1

/** Откуда пришёл скан. */
enum class InputSource { HID, VENDOR, CAMERA, MANUAL }
