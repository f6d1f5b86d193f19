package receipt

/** State of a receipt's posting: the reason the server gave for rejecting it, if it did. */
data class ReceiptState(val rejectionReason: String?)
