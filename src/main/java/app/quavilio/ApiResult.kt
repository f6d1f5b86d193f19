package app.quavilio

/** The outcome of one call to the bridge: [Ok], [Failed], [Refused], [NoDevice], [Uncertain], [CertChanged], [NetworkError] or [Unauthorized]. */
sealed interface ApiResult

/** The bridge no longer knows the device's token (HTTP 401). */
data object Unauthorized : ApiResult
