/*
 * Wraps an InvoiceResult as a Defaults state, printed as Done(result=...).
 */
package app.receiving

data class DoneState(val result: InvoiceResult) : Defaults {
    override fun toString(): String = "Done(result=$result)"
}
