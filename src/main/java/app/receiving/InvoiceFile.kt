/*
 * Holds raw file bytes with their name; it is not a data class, so two instances compare equal
 * only by identity.
 */
package app.receiving

class InvoiceFile(val bytes: ByteArray, val fileName: String)
