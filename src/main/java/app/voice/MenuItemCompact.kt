package app.voice

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Compact menu item. */
@Serializable
@SerialName("com.example.voice.MenuItemCompact")
data class MenuItemCompact(
    val id: String,
    val name: String,
    val nameTranslations: Map<String, String>? = null,
    val price: Double? = null,
)
