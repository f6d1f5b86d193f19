/*
 * Wraps a successful result value, possibly null, as an ApiResult.
 */
package app.tsd

data class Ok(val value: Any?) : ApiResult
