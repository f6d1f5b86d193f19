package app.common

import app.camera.ScanCodes
import barcode.gs1.ScanClass

/** The code a scan is shown and stored under: its GTIN when it carries one, else the raw code. */
fun displayCode(scan: ScanClass): String = ScanCodes.toDisplayCode(scan)
