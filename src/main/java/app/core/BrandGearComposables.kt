/*
 * Shows a locale-themed icon button that opens and closes a dialog. BrandGearForLocale picks a
 * BrandGearTheme from the first two letters of the locale and keeps the open flag in remembered
 * state. While the flag is true, it reads an optional saved domain from shared preferences and
 * builds BrandGearScaffold. That dialog passes the theme, the domain and a ContourLambda to
 * ScreenContent. LabeledTextRow is a separate full-width clickable row that shows a selection
 * indicator above a label and value pair.
 */
package app.core

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.contour.ContourLambda
import app.passkey2.BrandGearTheme
import app.passkey2.ScreenContent
import java.util.Locale

/**
 * The confirm button is given onDismiss, and manualDomain reaches ScreenContent unchanged, so it
 * may be null.
 */
@Composable
fun BrandGearScaffold(theme: BrandGearTheme, manualDomain: String?, onSave: ContourLambda, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { drawActionButton(onDismiss, theme) },
        title = { BrandGearTitle(theme) },
        text = {

            ScreenContent(theme, manualDomain, onSave)
        }
    )
}

@Composable
fun BrandGearForLocale(locale: String, modifier: Modifier = Modifier, enabled: Boolean, onClick: () -> Unit) {
    // Keyed on locale, so the theme is recomputed only when the locale string changes.
    val theme = remember(locale) {
        // Only the first two lowercase characters count, so "tr-TR" gives "tr" and TURKISH, while
        // "en" or an empty string gives DEFAULT; Locale.ROOT stops lowercasing from depending on
        // the device language.
        when (locale.lowercase(Locale.ROOT).take(2)) {
            "ka" -> BrandGearTheme.GEORGIAN
            "tr" -> BrandGearTheme.TURKISH
            "ru" -> BrandGearTheme.RUSSIAN
            else -> BrandGearTheme.DEFAULT
        }
    }
    val context = LocalContext.current
    val showForRegion = remember { mutableStateOf(false) }
    // Remembered once, and it toggles rather than sets, so tapping the button while the dialog is
    // open closes it.
    val open = remember { { showForRegion.value = !showForRegion.value } }
    IconButton(onClick = open, modifier = modifier.testTag("sign-in-brand-gear"), enabled = enabled) {
        drawLabeledText(theme)
    }
    if (showForRegion.value) {
        // Read on every recomposition while the dialog shows, and a blank stored value becomes
        // null, so the dialog gets either a non-blank domain or null.
        val manualDom = context.applicationContext
            .getSharedPreferences("lanmevia_contour_prefs", Context.MODE_PRIVATE)
            .getString("manual_brand_domain", null)
            ?.takeIf { it.isNotBlank() }
        // Unlike open, this only clears the flag, so dismissing never reopens the dialog.
        val close = remember { { showForRegion.value = false } }
        BrandGearScaffold(theme, manualDom,
            ContourLambda(context, onClick, showForRegion),
            close
        )
    }
}

@Composable
fun LabeledTextRow(label: String, value: String, bold: Boolean, tag: String, onClick: () -> Unit) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .clickable(onClick = onClick)
        .padding(vertical = 6.dp)
        .testTag(tag),
        verticalAlignment = Alignment.CenterVertically) {
        // With a null onClick the radio button takes no taps itself, and the row's clickable
        // handles them; bold alone decides whether it shows as selected.
        RadioButton(selected = bold, onClick = null)
        Spacer(modifier = Modifier.width(8.dp))
        Column {
            Text(text = label, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
                style = MaterialTheme.typography.bodyLarge)
            Text(text = value, color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall)
        }
    }
}
