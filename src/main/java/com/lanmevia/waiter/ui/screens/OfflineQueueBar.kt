/*
 * Shows a full-width bar with the number of queued offline orders, and lists any stuck orders
 * below it. The colors and the headline depend on two inputs: whether the device is online and
 * whether access is still awaited. Each stuck order gets its own retry and delete buttons. Delete
 * does not act at once: it saves the entry in local remembered state, which opens a confirmation
 * dialog. Only confirming that dialog calls onDelete with the order's id.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lanmevia.waiter.i18n.Strings

@Composable
fun OfflineQueueBar(
    s: Strings,
    count: Int,
    online: Boolean,
    awaitingAccess: Boolean = false,
    stuck: List<StuckOfflineOrder> = emptyList(),
    onRetry: () -> Unit = {},
    onDelete: (orderId: String) -> Unit = {},
) {
    // Nothing is drawn when count is zero or negative, so a non-empty stuck list is not shown in
    // that case either.
    if (count <= 0) return
    val sk = s.taking
    // The tertiary colors are used only when online is true and awaitingAccess is false. Every
    // other case uses the error container colors, for example being offline, or being online while
    // access is still awaited.
    val bg = if (online && !awaitingAccess) MaterialTheme.colorScheme.tertiaryContainer else MaterialTheme.colorScheme.errorContainer
    val fg = if (online && !awaitingAccess) MaterialTheme.colorScheme.onTertiaryContainer else MaterialTheme.colorScheme.onErrorContainer
    // The stuck order whose deletion is awaiting confirmation, if any.
    var confirmDelete by remember { mutableStateOf<StuckOfflineOrder?>(null) }
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 40.dp)
            .testTag("offline-queue-bar"),
        color = bg,
        contentColor = fg,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Being offline takes priority over awaitingAccess when choosing the message. The
            // "{n}" placeholder becomes the count, so a count of 3 puts "3" in the text.
            Text(
                text = (
                    if (!online) sk.offlineQueueBar
                    else if (awaitingAccess) sk.offlineQueueBarNoAccess
                    else sk.offlineQueueBarOnline
                    ).replace("{n}", count.toString()),
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold,
            )
            // Stuck offline orders, each with its own retry and delete
            // actions. Shown regardless of `awaitingAccess`.
            stuck.forEach { entry ->
                Text(
                    text = "\u26A0 " + sk.offlineStuck
                        .replace("{order}", entry.label)
                        .replace("{reason}", entry.reason),
                    style = MaterialTheme.typography.bodyMedium,
                    // The leading "⚠ " glyph marks the entry without relying on color.
                    modifier = Modifier.padding(top = 8.dp)
                        .testTag("offline-stuck-${entry.orderId}"),
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // onRetry takes no argument, so every entry's retry button calls the same
                    // callback. All entries also share the same test tag.
                    TextButton(
                        onClick = onRetry,
                        modifier = Modifier
                            .heightIn(min = 48.dp)
                            .testTag("offline-stuck-retry"),
                    ) { Text(sk.offlineStuckRetry) }
                    // This only records which entry was tapped. The dialog below does the actual
                    // confirmation.
                    TextButton(
                        onClick = { confirmDelete = entry },
                        modifier = Modifier
                            .heightIn(min = 48.dp)
                            .testTag("offline-stuck-delete"),
                    ) { Text(sk.offlineStuckDelete) }
                }
            }
        }
    }
    // The dialog is shown while confirmDelete holds an entry. Confirming clears that state first
    // and then passes the captured target's orderId to onDelete. Dismissing the dialog or tapping
    // the keep button only clears the state, so nothing is deleted.
    confirmDelete?.let { target: StuckOfflineOrder ->
        AlertDialog(
            onDismissRequest = { confirmDelete = null },
            confirmButton = {
                TextButton(
                    onClick = {
                        confirmDelete = null
                        onDelete(target.orderId)
                    },
                    modifier = Modifier.testTag("offline-stuck-delete-confirm"),
                ) { Text(sk.offlineStuckDelete, color = MaterialTheme.colorScheme.error) }
            },
            dismissButton = {
                TextButton(onClick = { confirmDelete = null }) { Text(sk.offlineStuckDeleteKeep) }
            },
            title = { Text(sk.offlineStuckDeleteTitle) },
            text = { Text(sk.offlineStuckDeleteText.replace("{order}", target.label)) },
        )
    }
}
