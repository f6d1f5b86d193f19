/*
 * Serializable menu item record for decoding menu data. Every property has a default, so JSON
 * missing any field still decodes: text and numbers fall back to empty or zero, optional nutrition
 * values to null, and nested groups, specs and combo contents to empty lists.
 */
package app.pos

import kotlinx.serialization.Serializable

@Serializable data class CdnMenuItem(val id: String="", val name: String="", val description: String? = null, val price: Double = 0.0, val status: String? = null, val stoplist: Boolean = false, val hasImage: Boolean = false, val sortOrder: Double = 0.0, val variantGroups: List<CdnVariantGroup> = emptyList(), val addons: List<CdnAddon> = emptyList(), val modifiers: List<CdnModifierGroup> = emptyList(), val allergens: List<String> = emptyList(), val calories: Double? = null, val proteins: Double? = null, val fats: Double? = null, val carbs: Double? = null, val cookingTime: Double? = null, val specs: List<CdnSpec> = emptyList(), val comboIncludes: List<CdnComboInclude> = emptyList(), val itemType: String? = null, val archived: Boolean = false)
