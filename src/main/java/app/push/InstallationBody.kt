package app.push

/**
 * Anmelde-/Update-Body eines Installations-Eintrags. `platform` ist fest auf "android" gesetzt.
 */
data class InstallationBody(
    val surface: String,
    val provider: String,
    val token: String,
    val ownerId: String,
    val platform: String = "android",
    val appId: String?,
    val appVersion: String?,
    val locale: String?,
    val locationIds: List<String> = emptyList(),
)
