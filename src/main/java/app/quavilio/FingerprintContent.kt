/*
 * Draws a fingerprint line for a lazy list item. Index 0 shows a section header in the ok color,
 * and any other index shows plain medium-weight text. Both put formatFingerprint(fingerprint) into
 * a string template under the "fp" key.
 */
package app.quavilio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import app.core.SectionHeader
import app.quavilio2.QuavilioStrings
import app.tsd.theme.TsdColors

internal class FingerprintContent(
    private val index: Int,
    private val strings: QuavilioStrings,
    private val fingerprint: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (index) {
            0 -> {
                // The header uses the fingerprintOk template and TsdColors.ok.
                SectionHeader(
                    QuavilioStrings.format(strings.fingerprintOk, "fp" to formatFingerprint(fingerprint)),
                    TsdColors.ok,
                    Modifier.testTag("tsd-quavilio-fp-ok"),
                )
            }
            else -> {
                Text(
                    QuavilioStrings.format(strings.fingerprint, "fp" to formatFingerprint(fingerprint)),
                    modifier = Modifier.testTag("tsd-quavilio-fp"),
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}
