/*
 * Exception that carries a numeric code with its message and is catchable as an IOException.
 */
package app.orders2

import java.io.IOException

class ApiException(val code: Int, message: String) : IOException(message)
