package app.scan2

/** The server refused the save with the error [code] ("operation_disabled" or another denial). */
data class DeniedResult(val code: String) : SubmitResult
