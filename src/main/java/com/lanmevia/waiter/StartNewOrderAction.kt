package com.lanmevia.waiter

import com.lanmevia.waiter.ui.ScanResult

internal class StartNewOrderAction(
    private val activity: MainActivity,
    private val sr: ScanResult,
) : () -> Unit {
    override fun invoke() {
        // Needs sr to be ScanResult.NoOrder; any other subtype throws ClassCastException here.
        activity.vm.startNewOrderForScannedCode((sr as ScanResult.NoOrder).code)
    }
}
