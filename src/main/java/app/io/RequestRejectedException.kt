package app.io

import java.io.IOException

/** The server refused the request itself (a 4xx other than 401 carrying an `error`). */
class RequestRejectedException(message: String) : IOException(message)
