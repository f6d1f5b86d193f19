package app.yc

import java.io.IOException

/** An error answered by a YC contour's auth service, tagged with its [code]. */
class YcAuthException(val code: String, message: String) : IOException(message)
