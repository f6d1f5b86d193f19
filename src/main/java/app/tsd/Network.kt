package app.tsd

/** Ошибка сети с текстом ошибки. */
data class Network(val error: String) : ApiResult
