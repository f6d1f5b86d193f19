package app.push

/** A failed call: `code` is a status code (0 when the request could not be made, -1 when the response could not be read), `error` a short reason. */
internal data class Failed(val code: Int, val error: String) : Result()
