/*
 * A RecognitionStep carrying an InvoiceResult, with data class equality and toString.
 */
package app.receiving

data class Review(val result: InvoiceResult) : RecognitionStep
