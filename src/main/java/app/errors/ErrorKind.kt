package app.errors

/**
 * The kind of a failed camera operation, as `app.camera2.OperationException` takes it; the exception keeps only
 * the message.
 */
interface ErrorKind
