package app.lan

import kotlinx.coroutines.flow.StateFlow

/** Finds peers on the local network and advertises this one. */
interface LanDiscovery : AutoCloseable {
    fun observe(): StateFlow<List<LanAdvert>>

    /** Publishes [advert] in place of the previous one; null only withdraws. */
    fun advertise(advert: LanAdvert?)

    override fun close()
}
