/*
 * An ApiResult carrying a code string alongside its message text.
 */
package app.quavilio

data class Refused(val code: String, val message: String) : ApiResult
