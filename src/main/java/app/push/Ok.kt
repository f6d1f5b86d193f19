/*
 * Successful call result; value holds the response text or a parsed page.
 */
package app.push

internal data class Ok(val value: Any?) : Result()
