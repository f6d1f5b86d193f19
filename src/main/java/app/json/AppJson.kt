package app.json

import kotlinx.serialization.json.Json

/** The app's shared JSON reader for server replies (courier storage); unknown keys are skipped. */
val appJson: Json = Json { ignoreUnknownKeys = true }
