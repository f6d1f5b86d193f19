package app.auth2

import java.io.IOException

/**
 * An error reported by the service, tagged with its [errorType].
 */
open class ServiceErrorException(
    val errorType: String,
    message: String,
) : IOException(message)
