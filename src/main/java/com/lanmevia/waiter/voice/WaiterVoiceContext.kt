package com.lanmevia.waiter.voice

import app.voice.CategoryCompact
import app.voice.LocationCompact
import com.lanmevia.waiter.ui.WaiterViewModel
import java.util.Locale

class WaiterVoiceContext(
    private val vm: WaiterViewModel,
) {

    fun appContext(): String = "waiter"

    fun currentPage(): String = "orders"

    /**
     * This returns the language code only, such as "en", without the region.
     */
    fun locale(): String = Locale.getDefault().language

    fun menuData(): List<CategoryCompact> = emptyList()

    fun locations(): List<LocationCompact> = emptyList()
}
