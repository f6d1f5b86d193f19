package app.telemetry

/**
 * Device and build context.
 *
 * @property app Application identifier.
 * @property env Build environment label.
 * @property sha Build commit SHA.
 * @property ua Device user-agent string.
 * @property appVersion Human-readable version name.
 * @property appBuild Build number.
 * @property flavor Build variant name.
 * @property os OS version string.
 * @property osApi Android API level as an integer.
 * @property device Device description.
 */
data class DeviceInfo(
    val app: String,
    val env: String,
    val sha: String?,
    val ua: String,
    val appVersion: String?,
    val appBuild: Long,
    val flavor: String,
    val os: String,
    val osApi: Int,
    val device: String
)
