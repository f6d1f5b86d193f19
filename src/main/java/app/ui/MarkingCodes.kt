package app.ui

import androidx.compose.runtime.Composable
import app.camera.MarkingScreens
import barcode.gs1.Gs1Parser

/** The outcome line of a marking action: (done, text); a failed one is shown as an error. */
@Composable
fun MarkingStatus(status: Pair<Boolean, String>?) {
    MarkingScreens.MessageBanner(status?.let { it.second to !it.first })
}

/** A marking code as people read it, "(01)...(21)..."; a code that does not parse as GS1 is shown without separators. */
fun formatMarkingCode(code: String): String =
    Gs1Parser.parseElements(code)?.joinToString("") { "(${it.ai})${it.value}" } ?: code.replace("\u001d", "")
