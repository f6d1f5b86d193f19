package app.pos

import kotlinx.serialization.Serializable

/** A floor hall with its size and the elements placed on it. */
@Serializable
public data class Hall(
    val id: String = "",
    val name: String = "",
    val width: Double = 24.0,
    val height: Double = 14.0,
    val elements: List<FloorElement> = emptyList(),
)
