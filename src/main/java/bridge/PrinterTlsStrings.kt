package bridge

import androidx.compose.ui.Modifier

/** The tagged places of the print bridge's TLS check: its fingerprint, match or differ, error, changed certificate, re-pair. */
data class PrinterTlsStrings(
    val fp: Modifier,
    val fpMatch: Modifier,
    val fpDiffer: Modifier,
    val error: Modifier,
    val certChanged: Modifier,
    val repair: Modifier,
)
