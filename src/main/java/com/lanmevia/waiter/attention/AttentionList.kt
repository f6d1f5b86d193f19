package com.lanmevia.waiter.attention

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.lanmevia.waiter.i18n.Strings

/**
 * The attention list the [AttentionBar] opens: one line a call, ready or new order; a tap opens
 * the order, "Going" marks that the waiter is on the way.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AttentionList(
    s: Strings,
    items: List<AttentionItem>,
    onOpen: (AttentionItem) -> Unit,
    onGoing: (AttentionItem) -> Unit,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss, modifier = Modifier.testTag("attention-list")) {
        items.forEach { item ->
            ListItem(
                headlineContent = {
                    Text(AttentionText.title(s, item.kind, item.tableLabel, item.orderNumber.toString(), item.reason, emptyList()))
                },
                trailingContent = {
                    TextButton(onClick = { onGoing(item) }, Modifier.testTag("attention-going-" + item.orderId)) { Text(s.attentionGoing) }
                },
                modifier = Modifier.clickable { onOpen(item) }.testTag("attention-item-" + item.orderId),
            )
        }
    }
}

/** The banner of the latest alert over the screen: tap opens its order, "Going", or close. */
@Composable
internal fun AttentionBannerView(
    s: Strings,
    banner: AttentionBanner,
    onOpen: (AttentionBanner) -> Unit,
    onGoing: (AttentionBanner) -> Unit,
    onDismiss: () -> Unit,
) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        Snackbar(
            modifier = Modifier.padding(12.dp).clickable { onOpen(banner) }.testTag("attention-banner"),
            action = { TextButton(onClick = { onGoing(banner) }, Modifier.testTag("attention-banner-going")) { Text(s.attentionGoing) } },
            dismissAction = { TextButton(onClick = onDismiss, Modifier.testTag("attention-banner-close")) { CloseButtonText() } },
        ) { Text(banner.text) }
    }
}
