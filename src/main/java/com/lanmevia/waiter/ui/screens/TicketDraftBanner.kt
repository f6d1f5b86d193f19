/*
 * Shows a full-width banner for a saved ticket draft that sums it up in one line and offers to
 * continue or discard it. TicketDraftBanner builds the summary parts, using draftTableLabel to
 * format the table name. It keeps a remembered flag that opens a confirmation dialog. onResume
 * runs straight from the Continue button, while onDiscard runs only from the dialog's confirm
 * button.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import app.disk.TicketDraft

/**
 * Banner shown when a [TicketDraft] exists, restating the draft as the
 * table name (when given), an append marker and the item count.
 *
 * Two actions: Continue ([onResume]) and Discard, which asks for
 * confirmation before calling [onDiscard].
 */
@Composable
internal fun TicketDraftBanner(
    s: Strings,
    draft: TicketDraft,
    tableName: String?,
    onResume: () -> Unit,
    onDiscard: () -> Unit,
) {
    // Remembered across recompositions; every way out of the dialog sets it back to false, so the
    // dialog closes whichever way it is left.
    var confirmDiscard by remember { mutableStateOf(false) }
    // Parts stay in this order (title, table, append marker, item count) and are joined with " · "
    // below, so a missing table or marker leaves no empty separator.
    val parts = buildList {
        add(s.taking.draftBannerTitle)
        // A null tableName drops the part; a name such as "12" goes through the template, while
        // "Terrace" is shown unchanged.
        if (tableName != null) add(draftTableLabel(s.taking.draftBannerTable, tableName))
        // Shown only when the draft carries a targetOrderId.
        if (draft.targetOrderId != null) add(s.taking.draftBannerAppend)
        // Lines sold by weight add 1 whatever their quantity; other quantities are summed and
        // the total rounded up. For example, 0.5 + 1.5 + a sold-by-weight line gives 3, and 0.5 + 1
        // gives 1.5, which shows as 2. No lines give 0.
        val lineCount = draft.lines.sumOf {
            if (it.soldByWeight) 1.0 else it.quantity
        }.let { kotlin.math.ceil(it).toInt() }
        // The rounded count replaces the {n} placeholder, e.g. 3 makes "{n} items" read "3 items".
        add(s.taking.draftBannerItems.replace("{n}", lineCount.toString()))
    }
    val colors = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .testTag("draft-banner"),
        color = colors.secondaryContainer,
        contentColor = colors.onSecondaryContainer,
    ) {
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 4.dp, bottom = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the text all width the buttons leave, keeping both buttons at the
            // row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = parts.joinToString(" · "),
                    style = typography.bodyMedium,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // Each button is at least 48dp tall, matching the surface's minimum height.
            TextButton(
                onClick = onResume,
                modifier = Modifier.heightIn(min = 48.dp).testTag("draft-resume"),
            ) { Text(s.taking.draftContinue) }
            Spacer(Modifier.width(4.dp))
            // This only raises the confirmation flag; onDiscard is never called from here.
            TextButton(
                onClick = { confirmDiscard = true },
                modifier = Modifier.heightIn(min = 48.dp).testTag("draft-discard"),
            ) { Text(s.taking.draftDelete, color = colors.error) }
        }
    }

    if (confirmDiscard) {
        // Clearing the flag before onDiscard closes the dialog even if the caller keeps the banner
        // on screen.
        AlertDialog(
            onDismissRequest = { confirmDiscard = false },
            confirmButton = {
                TextButton(
                    onClick = { confirmDiscard = false; onDiscard() },
                    modifier = Modifier.testTag("draft-discard-confirm"),
                ) { Text(s.taking.draftDelete, color = colors.error) }
            },
            dismissButton = {
                TextButton(onClick = { confirmDiscard = false }) { Text(s.cancel) }
            },
            title = { Text(s.taking.draftDeleteConfirmTitle) },
            text = { Text(s.taking.draftDeleteConfirmText) },
        )
    }
}

// Purely numeric table names are wrapped in the template; any other name is shown as is.
fun draftTableLabel(template: String, tableName: String): String {
    // Trimming comes first, so " 7 " counts as numeric and shows as 7; a blank name also passes,
    // since all() is true on an empty string, and {table} becomes empty.
    if (tableName.trim().all { it.isDigit() }) {
        return template.replace("{table}", tableName.trim())
    }
    // Non-numeric names come back untrimmed.
    return tableName
}
