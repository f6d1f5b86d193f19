package app.core

import app.defaults.ConfigDefaults

internal fun sdkUserAgent(platformEnvironProvider: PlatformEnvironProvider): String {

    // A configured user agent overrides the generated default.
    val ua = ConfigDefaults.resolveProperty(ConfigKeys.userAgent, platformEnvironProvider)
    if (ua != null) {
        return ua
    }

    return "aws-sdk-kotlin-${VersionInfo.sdkVersion(Platform.name)}"
}
