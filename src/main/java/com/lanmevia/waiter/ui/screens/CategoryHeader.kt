/*
 * Renders a category's name as a semibold small title, the header row placed before each
 * category's items in the menu list.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.pos.CdnCategory

/**
 * 카테고리 헤더.
 */
@Composable
internal fun CategoryHeader(category: CdnCategory) {
    // The top padding is larger than the bottom padding (10dp vs 4dp), so a header sits closer to
    // its own first item than to the row above it.
    Text(
        text = category.name,
        style = MaterialTheme.typography.titleSmall,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(
            top = 10.dp, bottom = 4.dp,
        ),
    )
}
