package app.orders.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.orders2.Order

/** One browsing session of the sheet's sessions row: a pill with the order's table (or number), tapping it opens the order. */
@Composable
fun renderBrowsingSessionItem(order: Order, itemColor: Long, textColor: Long, onClick: () -> Unit) {
    Text(
        order.tableLabel ?: "#${order.number}",
        Modifier.clip(CircleShape).background(Color(itemColor.toULong()).copy(alpha = 0.15f))
            .clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 6.dp)
            .testTag("browsing-session-${order.id}"),
        color = Color(textColor.toULong()),
        style = MaterialTheme.typography.labelMedium,
    )
}

/** The item as its decompiled callers ([PanelItem], [RecomposeBlock]) call it, with the composer and change bits. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun renderBrowsingSessionItem(order: Order, itemColor: Long, textColor: Long, onClick: ClickHandler, composer: Composer?, changed: Int) {
    val item: @Composable () -> Unit = { renderBrowsingSessionItem(order, itemColor, textColor, onClick) }
    (item as (Composer, Int) -> Unit)(composer!!, 0)
}
