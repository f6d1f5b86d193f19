package com.lanmevia.waiter.attention

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanmevia.waiter.i18n.Strings

/**
 * The "needs attention" strip above the home content: how many calls, ready orders and new
 * orders wait, highlighted while there are any. A tap opens the attention list.
 */
@Composable
fun AttentionBar(s: Strings, count: Int, onOpen: () -> Unit) {
    val active = count > 0
    Surface(
        color = if (active) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.surfaceVariant,
        modifier = Modifier.fillMaxWidth().clickable(onClick = onOpen).testTag("attention-bar"),
    ) {
        Row(
            Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Icon(Icons.Filled.NotificationsActive, contentDescription = null)
            Text(count.toString(), fontWeight = if (active) FontWeight.Bold else FontWeight.Normal)
        }
    }
}
