package app.voice

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** An item candidate: its id, its display name and an optional category name. */
@Serializable
@SerialName("com.lanmevia.voice.CandidateItem")
data class CandidateItem(
    val itemId: String,
    val itemName: String,
    val categoryName: String? = null,
)
