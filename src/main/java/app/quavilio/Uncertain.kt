/*
 * An ApiResult that carries only a message string.
 */
package app.quavilio

data class Uncertain(val message: String) : ApiResult
