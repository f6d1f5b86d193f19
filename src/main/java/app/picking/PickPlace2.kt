/*
 * Identifies a place by its pick list id and place number.
 */
package app.picking

data class Place(
    val pickListId: String,
    val placeNo: Int,
)
