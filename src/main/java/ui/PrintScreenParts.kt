package ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import catalog.CatalogStrings
import java.util.Locale
import kotlinx.coroutines.flow.Flow

/** A screen with a title bar (navigation icon, title, optional actions) over its content. */
@Composable
fun AppScaffold(
    title: String,
    navigationIcon: @Composable () -> Unit,
    actions: (@Composable RowScope.() -> Unit)?,
    content: @Composable () -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            navigationIcon()
            Text(title, Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            actions?.invoke(this)
        }
        content()
    }
}

/** Hands each event of [events] to [onEvent] while composed. */
@Composable
fun <T> CollectEvents(events: Flow<T>, onEvent: suspend (T) -> Unit) {
    LaunchedEffect(events) { events.collect { onEvent(it) } }
}

/** A small coloured status label. */
@Composable
fun StatusBadge(text: String, color: Color, modifier: Modifier) {
    Text(
        text,
        modifier.background(color.copy(alpha = 0.15f), RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp),
        color = color,
        style = MaterialTheme.typography.labelSmall,
    )
}

/** [value] with two decimals and the [currency] code after it, when known. */
fun formatPrice(currency: String?, value: Double): String =
    String.format(Locale.ROOT, "%.2f", value) + (currency?.let { " $it" } ?: "")

/** The unit text of a label: pieces in the catalog's words, other units as they are. */
fun formatUnit(unit: String?, strings: CatalogStrings): String =
    if (unit.isNullOrBlank() || unit == "pcs") strings.unitPiece else unit
