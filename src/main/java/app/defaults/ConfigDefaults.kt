package app.defaults

import platform.InboxScope
import platform.PriceEntry

object ConfigDefaults {

    val diffNotification = ActorRelation(0, DiffNotificationSource)
    val appRecord = ActorRelation(0, AppRecordSource)
    val settingsCount = ActorRelation(0, SettingsCountSource)
    val appVendor = ActorRelation(0, AppVendorSource(0))

    // A system property takes precedence over the platform value; the fallback is used when nothing resolves.
    fun ImageProxyImpl<*>.resolveProperty(platform: InboxScope): Any? {
        // platform must be a PriceEntry; any other InboxScope throws ClassCastException here.
        val flavor = platform as PriceEntry
        val property = System.getProperty(key) ?: flavor.lookup(manifestKey)
        if (property != null) {
            // A resolver returning null falls through to the fallback rather than returning null.
            resolver(property)?.let { return it }
        }
        return fallback
    }
}
