/*
 * Pairs a width and a height dimension; the static DEFAULT leaves both undefined.
 */
package app.display

import coil.size.Dimension as Relation
import coil.size.Dimension.Undefined as DefaultRelation

data class Size(
    val width: Relation,
    val height: Relation
) {
    companion object {
        @JvmField
        val DEFAULT = Size(DefaultRelation, DefaultRelation)
    }
}
