package app.stocktake

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** A stocktake list row: [primary] over the optional [secondary] line; a tap runs [action] when there is one. */
@Composable
internal fun renderLabeledText(primary: String, secondary: String?, testTag: String, action: (() -> Unit)?) {
    val tappable = if (action != null) Modifier.clickable(onClick = action) else Modifier
    Column(Modifier.fillMaxWidth().then(tappable).padding(vertical = 6.dp).testTag(testTag)) {
        Text(primary, style = MaterialTheme.typography.bodyLarge)
        if (secondary != null) Text(secondary, style = MaterialTheme.typography.bodySmall)
    }
}
