package app.printer.locale

/** Texts of the label print screen. */
data class PrinterStrings(
    val printDoneText: String = "Label sent to print",
    val printErrorText: String = "Label not printed",
    val title: String = "Label printing",
    val sampleName: String = "Sample product",
    val targetDevice: String = "This device's printer",
    val targetPcQueue: String = "PC print queue",
    val deviceSectionTitle: String = "Printer",
    val noPrinter: String = "No printer chosen",
    val bluetoothSectionTitle: String = "Find a printer",
    val bluetoothPermission: String = "Bluetooth permission is needed",
    val bluetoothOff: String = "Bluetooth is off",
    val grantPermission: String = "Allow",
    val scanNetwork: String = "Search the network",
    val tcpHost: String = "Printer address",
    val tcpPort: String = "Port",
    val addTcp: String = "Add network printer",
    val pcBridgeTitle: String = "PC print bridge",
    val bridgeAddress: String = "PC address (host:port)",
    val pairingCode: String = "Pairing code",
    val checkBridge: String = "Check",
    val pair: String = "Pair",
    val paired: String = "Paired with {host}",
    val pcNoPrinter: String = "The PC has no printer",
    val notPaired: String = "Not paired with a PC",
    val noDeviceSelected: String = "Choose a printer first",
    val noBridgeConfigured: String = "Pair with a PC first",
    val copies: String = "Copies",
    val print: String = "Print",
    val scanHint: String = "Scan a product to label it",
    val jobsTitle: String = "Print jobs",
    val statusQueued: String = "Queued",
    val statusSending: String = "Sending",
    val statusSent: String = "On the PC",
    val statusPrinted: String = "Printed",
    val statusFailed: String = "Failed",
    val statusUncertain: String = "Unknown",
    val interrupted: String = "Interrupted: the label may have printed",
    val retryInSeconds: String = "Retry in {s} s",
    val retry: String = "Retry",
    val dismiss: String = "Dismiss",
) {
    companion object {
        /** [template] with each {key} replaced by its value. */
        fun format(template: String, vararg pairs: Pair<String, Any>): String {
            var s = template
            for ((k, v) in pairs) s = s.replace("{$k}", v.toString())
            return s
        }
    }
}
