package app.quavilio

/** A failure that carries only its [message]. */
data class NetworkError(val message: String) : ApiResult
