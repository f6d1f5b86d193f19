package app.config

/** Telemetry configuration handed over by the application. */
class Config {
    var brandProvider: () -> String? = { null }
    var supportCodeProvider: (() -> String?)? = null
    var trackActivity = false
    var appKeyProvider: (() -> String?)? = null
}
