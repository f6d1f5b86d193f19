/*
 * Turns a ModuleStrings instance into composable slot lambdas, each drawing exactly one Text or
 * Icon. For icons, the string is passed as the content description, so it is read by accessibility
 * services and not shown on screen.
 */
package app.obveren

import A8.S3_2
import A8.X3_2
import A8.k4_2
import app.icons.PlaceholderIcon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SettingsRemote
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.warehouse.ModuleStrings

// Small composable slots that read their text from the module strings when drawn.

internal fun titleTextSlot(strings: ModuleStrings): @Composable () -> Unit = {
    Text(strings.titleText)
}

/**
 * The image comes from k4_2.a(), which is called on each composition.
 */
internal fun statusIconSlot(strings: ModuleStrings): @Composable () -> Unit = {
    Icon(k4_2.a(), strings.statusIconDescription)
}

/**
 * Uses the filled SettingsRemote vector from the material icons library.
 */
internal fun remoteSettingsIconSlot(strings: ModuleStrings): @Composable () -> Unit = {
    Icon(Icons.Filled.SettingsRemote, strings.remoteSettingsDescription)
}

internal fun leadingIconSlot(strings: ModuleStrings): @Composable () -> Unit = {
    Icon(X3_2.a(), strings.leadingIconDescription)
}

/**
 * The image is the shared PlaceholderIcon value.
 */
internal fun trailingIconSlot(strings: ModuleStrings): @Composable () -> Unit = {
    Icon(PlaceholderIcon, strings.trailingIconDescription)
}

internal fun primaryTextSlot(strings: ModuleStrings): @Composable () -> Unit = {
    Text(strings.primaryText)
}

/**
 * A changed secondaryText only shows after this slot recomposes.
 */
internal fun secondaryTextSlot(strings: ModuleStrings): @Composable () -> Unit = {
    Text(strings.secondaryText)
}

internal fun hintTextSlot(strings: ModuleStrings): @Composable () -> Unit = {
    Text(strings.hintText)
}

/**
 * The image comes from S3_2.a(), and the string is its description.
 */
internal fun infoIconSlot(strings: ModuleStrings): @Composable () -> Unit = {
    Icon(S3_2.a(), strings.infoIconDescription)
}

internal fun captionTextSlot(strings: ModuleStrings): @Composable () -> Unit = {
    Text(strings.captionText)
}

/**
 * Text slot for footerText, built like the other text slots.
 */
internal fun footerTextSlot(strings: ModuleStrings): @Composable () -> Unit = {
    Text(strings.footerText)
}
