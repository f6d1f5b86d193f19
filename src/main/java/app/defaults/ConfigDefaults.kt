@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.defaults

import aws.smithy.kotlin.runtime.config.EnvironmentSetting
import aws.smithy.kotlin.runtime.util.PlatformEnvironProvider
import aws.smithy.kotlin.runtime.util.SystemDefaultProvider

object ConfigDefaults {

    val diffNotification = EnvironmentSetting(String::toBoolean)
    val appRecord = EnvironmentSetting(String::toInt)
    val settingsCount = EnvironmentSetting(String::toLong)
    val appVendor = EnvironmentSetting<String> { it }

    // A system property takes precedence over the platform value; the fallback is used when nothing resolves.
    fun EnvironmentSetting<*>.resolveProperty(platform: PlatformEnvironProvider): Any? {
        // platform must be a SystemDefaultProvider; any other PlatformEnvironProvider throws ClassCastException here.
        val flavor = platform as SystemDefaultProvider
        val property = System.getProperty(sysProp) ?: flavor.getenv(envVar)
        if (property != null) {
            // A resolver returning null falls through to the fallback rather than returning null.
            parse(property)?.let { return it }
        }
        return defaultValue
    }
}
