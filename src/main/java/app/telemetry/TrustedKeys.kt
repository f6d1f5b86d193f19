package app.telemetry

import java.util.Locale

object TrustedKeys {
    private val hostPattern = Regex("^(?=.{4,253}$)([a-z0-9](?:[a-z0-9-]{0,61}[a-z0-9])?\\.)+[a-z]{2,63}$")

    /** A brand domain ("Acme.example", "https://api.acme.example/") as a bare host, or null when it is not one. */
    fun normalizeBrand(brand: String?): String? {
        var host = brand?.trim()?.lowercase(Locale.ROOT) ?: return null
        host = host.substringAfter("://").substringBefore('/').removePrefix("api.").trimEnd('.')
        return host.takeIf { hostPattern.matches(it) }
    }
}
