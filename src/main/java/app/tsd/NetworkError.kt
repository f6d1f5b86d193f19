package app.tsd

/** Ошибка сети с текстом ошибки. */
data class NetworkError(val error: String) : ApiResult
