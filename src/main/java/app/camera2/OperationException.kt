/*
 * Exception for operation failures; each constructor forwards its message and cause to Exception.
 */
package app.camera2

import app.errors.ErrorKind

class OperationException : Exception {
    constructor(kind: ErrorKind, message: String) : super(message)
    constructor() : super()
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
