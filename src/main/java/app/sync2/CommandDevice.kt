/*
 * Plain value holding a device's installation id, surface and app version.
 */
package app.sync2

public data class CommandDevice(
    val installationId: String,
    val surface: String,
    val appVersion: String,
)
