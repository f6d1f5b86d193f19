package app.auth2

/** A request the storage answered with an error; see [StorageHttpException]. */
typealias ApiException = StorageHttpException

/** The error code the server answered with, as the body's text. */
val StorageHttpException.body: String? get() = errorCode
