/*
 * Supplies fixed screen context for voice requests: the "orders" page, the "waiter" app, the
 * device's default language, and empty menu and location lists. screenContext bundles these into a
 * VoiceRequest.
 */
package com.lanmevia.waiter.voice

import app.voice.CategoryCompact
import app.voice.LocationCompact
import app.voice.VoiceRequest
import com.lanmevia.waiter.ui.WaiterViewModel
import java.util.Locale

class WaiterVoiceContext(
    private val vm: WaiterViewModel,
) {

    fun appContext(): String = "waiter"

    fun currentPage(): String = "orders"

    /**
     * This is the language code only, with no region, such as "en".
     */
    fun locale(): String = Locale.getDefault().language

    fun menuData(): List<CategoryCompact> = emptyList()

    fun locations(): List<LocationCompact> = emptyList()

    /** The screen part of a voice-assistant request. */
    fun screenContext(): VoiceRequest = VoiceRequest(
        menuData = menuData(), locations = locations(), locale = locale(),
        currentPage = currentPage(), appContext = appContext(),
    )
}
