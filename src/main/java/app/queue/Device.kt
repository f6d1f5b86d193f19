/*
 * A print target identified by printer id, whose describe() delegates to describeDevice.
 */
package app.queue

import app.camera.describeDevice

data class Device(val printerId: String) : PrintSink {
    override fun describe(): String = describeDevice(this)
}
