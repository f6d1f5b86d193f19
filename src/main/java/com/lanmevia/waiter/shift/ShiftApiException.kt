package com.lanmevia.waiter.shift

import kotlinx.serialization.json.JsonObject
import java.io.IOException

/** Staff-shift call fault. `status` 0 = network failure. `body` is the parsed error body, if any. */
class ShiftApiException(val status: Int, val body: JsonObject?, message: String) : IOException(message)
