package app.update

import org.json.JSONObject

/**
 * Parses the update manifest JSON into a [PublishedApk]. The manifest is untrusted input: the
 * parser returns `null` on any shape it does not recognise.
 *
 * Schema:
 * ```
 * { "apps": { "<package>": { "file": "x.apk", "versionName": "1.0", "versionCode": 1,
 *                            "sizeBytes": 1267103, "sha256": "…" } } }
 * ```
 */
object UpdateManifestParser {

    /** Known app-store installer packages. */
    val KNOWN_STORE_PACKAGES = setOf(
        "com.android.vending",                 // Google Play Store
        "ru.vk.store",                         // RuStore
        "com.huawei.appmarket",                // Huawei AppGallery
        "com.sec.android.app.samsungapps",     // Galaxy Store
        "com.xiaomi.market",                   // Xiaomi Market
        "com.xiaomi.mipicks",                  // Xiaomi GetApps
        "com.amazon.venezia",                  // Amazon Appstore
        "com.heytap.market",                   // Oppo/OnePlus
        "com.bbk.appstore",                    // Vivo
    )

    /** ISO 3166-1 alpha-2 codes for the CIS markets. */
    val CIS_COUNTRY_CODES = setOf("RU", "BY", "KZ", "KG", "UZ", "TJ", "AM", "AZ")

    // Conservative hostname check: lowercase letters, digits, dots and dashes with a letter TLD.
    val HOST_PATTERN = Regex("^[a-z0-9.-]+\\.[a-z]{2,}$")

    // Safe APK basename: rejects path separators and non-ASCII characters.
    val APK_FILE_PATTERN = Regex("^[A-Za-z0-9._-]+\\.apk$")

    val SHA256_PATTERN = Regex("^[0-9a-fA-F]{64}$")

    /**
     * Extracts [packageName]'s entry from a manifest JSON string against [host]. Returns `null`
     * when [json] is not valid JSON, when [packageName] has no published entry, when the entry's
     * `file` value is not a safe `*.apk` basename, or when `versionCode` is not positive.
     */
    fun parsePublishedApk(json: String, packageName: String, host: String): PublishedApk? {
        val root = runCatching { JSONObject(json) }.getOrNull() ?: return null
        val apps = root.optJSONObject("apps") ?: return null
        val entry = apps.optJSONObject(packageName) ?: return null
        val file = entry.optString("file").trim()
        if (!APK_FILE_PATTERN.matches(file)) return null
        val versionCode = entry.optLong("versionCode", 0L)
        if (versionCode <= 0L) return null
        val sha256 = entry.optString("sha256").trim()
        val versionName = entry.optString("versionName").trim().ifEmpty { versionCode.toString() }
        return PublishedApk(
            packageName = packageName,
            file = file,
            versionCode = versionCode,
            versionName = versionName,
            sizeBytes = entry.optLong("sizeBytes", 0L).coerceAtLeast(0L),
            // A missing or malformed checksum is stored as empty.
            sha256 = if (SHA256_PATTERN.matches(sha256)) sha256.lowercase() else "",
            host = host,
        )
    }
}
