package app.reconcile

import kotlinx.serialization.json.Json

/** Lenient parser so server responses with extra fields still parse. */
internal val jsonConfig = Json {
    ignoreUnknownKeys = true
    // Lenient parsing also accepts unquoted keys and string values.
    isLenient = true
}
