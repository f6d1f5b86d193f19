/*
 * An ApiResult that wraps a single value, which may be null.
 */
package app.quavilio

data class Ok(val value: Any?) : ApiResult
