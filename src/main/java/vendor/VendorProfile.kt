package vendor

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/** Файл `assets/scan/vendor-profiles.json`: профили сканеров производителей ТСД. */
@Serializable
data class VendorProfilesFile(val vendors: List<VendorProfile> = emptyList())

/**
 * Профиль сканера: action широковещательного интента с результатом, extras с текстом скана,
 * настройка сканера ([setup]) и правила подбора по Build.MANUFACTURER/MODEL.
 */
@Serializable
data class VendorProfile(
    val id: String,
    val action: String,
    val dataExtras: List<String> = emptyList(),
    val match: VendorMatch = VendorMatch(),
    val setup: VendorSetup = VendorSetup(),
)

@Serializable
data class VendorMatch(
    val manufacturers: List<String> = emptyList(),
    val models: List<String> = emptyList(),
)

/** kind: "datawedge", "newland-config", "honeywell-claim" или "none". */
@Serializable
data class VendorSetup(
    val kind: String = "none",
    val profileName: String? = null,
    val intents: List<VendorSetupIntent> = emptyList(),
)

@Serializable
data class VendorSetupIntent(val action: String, val extras: Map<String, JsonElement> = emptyMap())

/** Широковещательный интент настройки сканера. */
data class VendorIntentSpec(val action: String, val packageName: String?, val extras: Map<String, Any>)

class VendorProfileLoader(val file: VendorProfilesFile) {
    companion object {
        val json = Json { ignoreUnknownKeys = true }
    }
}
