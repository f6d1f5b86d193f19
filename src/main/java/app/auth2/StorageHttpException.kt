package app.auth2

import java.io.IOException

/** A storage request the server answered with an error: HTTP [statusCode] and its error code, if any. */
class StorageHttpException(
    val statusCode: Int,
    val errorCode: String?,
    message: String,
) : IOException(message)
