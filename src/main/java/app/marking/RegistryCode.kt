/*
 * A registry row where only cis is required and every other field may be null.
 */
package app.marking

data class RegistryCode(
    val cis: String, val gtin: String?, val status: String?,
    val parent: String?, val productId: String?,
)
