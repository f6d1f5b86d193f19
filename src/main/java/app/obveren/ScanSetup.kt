package app.obveren

import app.barcode2.Config

/** Wedge timing and the persisted device id, built by [DeviceIdProvider] kind 0. */
data class ScanSetup(val config: Config, val deviceId: String)
