package app.quavilio

/** The outcome of one call to the bridge: [Ok], [Failed], [Refused], [NoDevice], [Uncertain], [CertChanged] or [NetworkError]. */
sealed interface ApiResult
