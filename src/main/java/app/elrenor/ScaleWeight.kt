/*
 * Holds a weight in grams, a stability flag and a unit.
 */
package app.elrenor

import kotlinx.serialization.Serializable

@Serializable(with = ScaleWeightSerializer::class)
data class ScaleWeight(
    val grams: Int = 0,
    val stable: Boolean = false,
    val unit: String = "",
)
