/*
 * An immutable value of three strings; being a data class gives equality and copy.
 */
package app.lan

data class LanChain(val root: String, val issuance: String, val child: String)
