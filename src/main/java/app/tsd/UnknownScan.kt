package app.tsd

import barcode.gs1.ScanClass

/** Код не найден в кэше. */
data class UnknownScan(val code: String, val scan: ScanClass) : LookupOutcome {
    /**
     * The log form labels this outcome "Unknown" and prints only the code and the scan.
     */
    override fun toString(): String = "Unknown(code=$code, scan=$scan)"
}
