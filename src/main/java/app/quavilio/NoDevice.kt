/*
 * An ApiResult that carries a message and a flag marking an old bridge.
 */
package app.quavilio

data class NoDevice(val message: String, val oldBridge: Boolean) : ApiResult
