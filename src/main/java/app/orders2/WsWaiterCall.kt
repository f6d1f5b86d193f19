/*
 * Pairs a waiter-call active flag with its WaiterCallInfo.
 */
package app.orders2

data class WsWaiterCall(val active: Boolean, val info: WaiterCallInfo)
