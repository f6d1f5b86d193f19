/*
 * Folding step that joins element strings with a comma and space, omitting the separator while the
 * accumulator is still empty.
 */
package app.fold

import androidx.compose.ui.Modifier.Element as ChainElement

class ErrorJoiner : (String, ChainElement) -> String {
    override fun invoke(acc: String, elem: ChainElement): String =
        if (acc.isEmpty()) elem.toString() else "$acc, $elem"

    companion object {
        val Instance = ErrorJoiner()
    }
}
