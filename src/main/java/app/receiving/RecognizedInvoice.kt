/*
 * Session entry carrying an optional recognition id, printed as Invoice(recognitionId=...).
 */
package app.receiving

data class RecognizedInvoice(val recognitionId: String?) : SessionEntry {
    override fun toString(): String = "Invoice(recognitionId=$recognitionId)"
}
