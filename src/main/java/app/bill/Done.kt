/*
 * A PrintState that carries the final ReceiptStatus and an optional markError text.
 */
package app.bill

data class Done(val outcome: ReceiptStatus, val markError: String?) : PrintState
