/*
 * Holds an order's old and new QR codes, keyed as orderId:table.
 */
package app.orders2

data class TableTransfer(val orderId: String, val beforeQrCode: String?, val targetQrCode: String, val message: String) : KeyedItem { override val key get() = "$orderId:table" }
