package app.orders2

import app.pos.CoursingSettings
import app.pos.PosViewSettings
import app.tip.ReaderTipMode as TipMode
import app.tip.ReaderTipSettings
import app.tsd.JsonObjects as SettingsJson
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull

/** Loads a location's POS view settings from the owner's storage through [api]. */
class PosSettingsBridge(private val api: ApiClient) {

    /**
     * Loads the location's POS settings (falling back to the owner's) and the owner's KDS
     * settings. Returns null when the owner is unknown, or when nothing was found and the
     * location lookup failed for a reason other than a missing object.
     */
    suspend fun fetchSettings(locationId: String): PosViewSettings? {
        // Every failure, including a missing owner, becomes null here, so an unknown owner ends
        // the load before any settings request.
        val ownerId = runCatching {
            api.sessions.getOwnerId()
        }.getOrNull() ?: return null
        val locationResult = runCatching {
            api.get("data.example", locationSettingsPath(ownerId, locationId))
        }
        // The owner-wide POS settings are used only when the location file could not be read or
        // came back null.
        var posJson = locationResult.getOrNull()
        if (posJson == null) {
            posJson = runCatching {
                api.get("data.example", "users/" + ownerId + "/pos-settings.json")
            }.getOrNull()
        }
        val kdsJson = runCatching {
            api.get("data.example", "users/" + ownerId + "/kds-settings.json")
        }.getOrNull()
        // Only the location lookup's error is inspected. Failures of the owner-wide and KDS
        // requests are never examined.
        if (posJson == null && kdsJson == null) {
            val error = locationResult.exceptionOrNull()
            if (error != null) {
                val message = error.message
                val description = (message ?: "") + " " + error.javaClass.simpleName
                // A not-found style error still yields default settings. Any other location
                // failure, with nothing loaded, yields null. "NoSuchKey" and "NotFound" match in
                // any case.
                if (!description.contains("404", false) &&
                    !description.contains("NoSuchKey", true) &&
                    !description.contains("NotFound", true)
                ) {
                    return null
                }
            }
        }
        return parseSettings(posJson, kdsJson)
    }

    /**
     * Unlike fetchSettings, every failure is treated as a missing file, and null is returned
     * whenever neither POS nor KDS JSON was found.
     */
    suspend fun loadSettings(locationId: String): PosViewSettings? {
        val ownerId = runCatching {
            api.sessions.getOwnerId()
        }.getOrNull() ?: return null
        var posJson = fetchJson(locationSettingsPath(ownerId, locationId))
        if (posJson == null) {
            posJson = fetchJson("users/" + ownerId + "/pos-settings.json")
        }
        val kdsJson = fetchJson("users/" + ownerId + "/kds-settings.json")
        if (posJson == null && kdsJson == null) {
            return null
        }
        return parseSettings(posJson, kdsJson)
    }

    suspend fun fetchJson(url: String): String? {
        // Every exception thrown by the download is turned into null.
        return runCatching {
            api.get("data.example", url)
        }.getOrNull()
    }

    companion object {
        /** Builds view settings from the POS settings JSON and the KDS settings JSON. */
        @JvmStatic
        fun parseSettings(posJson: String?, kdsJson: String?): PosViewSettings {
            // A missing or malformed POS document, or one without an appearance object, gives
            // default view settings.
            val appearance = SettingsJson.parseObject(posJson)?.get("appearance") as? JsonObject
            val viewSettings = if (appearance == null) {
                PosViewSettings()
            } else {
                // An absent or unrecognised terminalTipping value keeps AUTO. Boolean true gives
                // ON, but boolean false also stays AUTO. Among strings, only "on" and "off" change
                // the mode.
                var tipMode = TipMode.AUTO
                val showGuestCount = SettingsJson.getBoolean("showGuestCount", appearance) ?: false
                val showGuestAssign = SettingsJson.getBoolean("showGuestAssign", appearance) ?: false
                val showLineNotes = SettingsJson.getBoolean("showLineNotes", appearance) ?: false
                // Unlike the other flags, the order note is shown when the key is absent.
                val showOrderNote = SettingsJson.getBoolean("showOrderNote", appearance) ?: true
                val tipping = appearance["terminalTipping"] as? JsonPrimitive
                if (tipping != null) {
                    if (!tipping.isString) {
                        if (tipping.booleanOrNull == true) {
                            tipMode = TipMode.ON
                        }
                    } else {
                        val value = tipping.content
                        if (value == "on") {
                            tipMode = TipMode.ON
                        } else if (value == "off") {
                            tipMode = TipMode.OFF
                        }
                    }
                }
                val customTip = SettingsJson.getBoolean("terminalTipCustom", appearance) ?: false
                PosViewSettings(
                    showGuestCount = showGuestCount,
                    showGuestAssign = showGuestAssign,
                    showLineNotes = showLineNotes,
                    showOrderNote = showOrderNote,
                    readerTip = ReaderTipSettings(tipMode, customTip)
                )
            }

            val coursing = SettingsJson.parseObject(kdsJson)?.get("coursing") as? JsonObject
            val coursingSettings = if (coursing == null) {
                CoursingSettings()
            } else {
                // Three blank names apply only when courseNames is absent. A present array
                // replaces them entirely, so the list may be shorter than three or empty.
                var courseNames: List<String> = listOf("", "", "")
                var courseDefaults: Map<String, String> = emptyMap()
                val names = coursing["courseNames"] as? JsonArray
                if (names != null) {
                    // At most six course names, each trimmed and cut to 40 characters
                    courseNames = names.take(6).map { element ->
                        (element as? JsonPrimitive)?.takeIf { it.isString }?.content?.trim()?.take(40) ?: ""
                    }
                }
                val defaults = coursing["courseDefaults"] as? JsonObject
                if (defaults != null) {
                    // Keep only non-empty keys mapped to a numeric course between 1 and 6
                    courseDefaults = defaults.entries.mapNotNull { (key, value) ->
                        val course = (value as? JsonPrimitive)
                            ?.takeIf { !it.isString }
                            ?.doubleOrNull
                            ?.let { Math.round(it).toInt() }
                        if (key.isNotEmpty() && course != null && course in 1..6) key to course.toString() else null
                    }.toMap()
                }
                val enabled = SettingsJson.getBoolean("enabled", coursing) ?: false
                CoursingSettings(enabled, courseNames, courseDefaults)
            }

            // viewSettings carries no coursing data, so its fields are copied and joined with the
            // separately parsed coursingSettings.
            return PosViewSettings(
                viewSettings.showGuestCount,
                viewSettings.showGuestAssign,
                viewSettings.showLineNotes,
                viewSettings.showOrderNote,
                coursingSettings,
                viewSettings.readerTip
            )
        }

        @JvmStatic
        fun locationSettingsPath(ownerId: String, locationId: String): String {
            // For owner "o1" and location "l2" this yields
            // "users/o1/locations/l2/pos-settings.json".
            return StringBuilder("users/").append(ownerId).append("/locations/").append(locationId)
                .append("/pos-settings.json").toString()
        }
    }
}
