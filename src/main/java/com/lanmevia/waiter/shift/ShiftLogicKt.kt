@file:JvmName("ShiftLogicKt")

package com.lanmevia.waiter.shift

import kotlinx.serialization.json.Json

/** Hours after clock-in at which a still-open shift is treated as forgotten. */
internal const val SHIFT_FORGOTTEN_AFTER_HOURS = 20L

/** How long a terminal proof stays valid. */
internal const val TERMINAL_PROOF_TTL_MS = 2 * 60_000L

/** Json used to decode shifts from clock error bodies. */
internal val SHIFT_JSON = Json { ignoreUnknownKeys = true; isLenient = true }
