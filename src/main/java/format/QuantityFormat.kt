package format

/** The serve list formats quantities as the rest of the app does. */
typealias QuantityFormat = app.camera.ItemFormatter
