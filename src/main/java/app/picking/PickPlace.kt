/*
 * A numbered place with an optional label and weight, listing its line ids.
 */
package app.picking

data class PickPlace(
    val placeNo: Int,
    val label: String?,
    val weightG: Int?,
    val lineIds: List<String>,
)
