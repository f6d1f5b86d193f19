package app.quavilio

/** Неудачный ответ: HTTP-статус и сообщение. */
data class Failed(val status: Int, val message: String) : ApiResult
