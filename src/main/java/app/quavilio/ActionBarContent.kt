/*
 * Draws one text button that sets the shared navigator to a destination: variant 0 goes to AppHome
 * with the home label, and any other variant goes to ActionListScreen with the list label.
 */
package app.quavilio

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.quavilio2.QuavilioStrings
import androidx.compose.material3.TextButton as o

// Button bodies that switch the shared navigation state.
@Composable
fun ActionBarContent(variant: Int, navigator: MutableState<NavDestination?>, state: QuavilioStrings) {
    if (variant == 0) {
        // remember has no key, so the lambda keeps the navigator from the first composition even
        // if a different one is passed later.
        val onClick = remember { { navigator.value = AppHome } }
        o(onClick) { Text(state.homeLabel) }
    } else {
        val onClick = remember { { navigator.value = ActionListScreen } }
        o(onClick) { Text(state.listLabel) }
    }
}
