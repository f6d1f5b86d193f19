/*
 * Shared JSON configurations that all ignore unknown keys; the lenient and relaxed ones also
 * accept non-strict syntax.
 */
package app.quavilio

import kotlinx.serialization.json.Json

internal val JSON_STRICT = Json { ignoreUnknownKeys = true }

internal val JSON_LENIENT = Json { ignoreUnknownKeys = true; isLenient = true }

internal val JSON_RELAXED = Json { ignoreUnknownKeys = true; isLenient = true }
