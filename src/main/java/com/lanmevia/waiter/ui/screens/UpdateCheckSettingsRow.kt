package com.lanmevia.waiter.ui.screens

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.update.ActivityHooks
import app.update.Available
import app.update.Downloading
import app.update.Idle
import app.update.Ready
import app.update.SelfUpdater
import app.update.Status
import app.update.UpdateState
import com.lanmevia.waiter.R

/**
 * Compact on-demand update indicator for the Settings screen.
 *
 * Renders **nothing** in [Idle]. Otherwise it shows:
 *  - "Checking…" while [Status.checking] is set;
 *  - "Update available (Version N)" once a newer release is known ([Available]);
 *  - the installed version for any other [Status].
 *
 * Observes [SelfUpdater]'s state listeners so the row tracks it live.
 */
@Composable
fun UpdateCheckSettingsRow(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Seed from the current state and track every change thereafter.
    var state by remember { mutableStateOf(SelfUpdater.state, neverEqualPolicy()) }

    // Keep `state` live for as long as the composable is part of the screen.
    DisposableEffect(Unit) {
        // The argument is ignored and the state is reread, so the row reflects SelfUpdater.state
        // at notification time.
        val listener: (UpdateState) -> Unit = { state = SelfUpdater.state }
        SelfUpdater.listeners.add(listener)
        // Re-seed in case something changed between the initial composition and
        // this first DisposableEffect run.
        state = SelfUpdater.state
        // Removing this same lambda instance unregisters it, so a row that has left the screen
        // stops receiving updates.
        onDispose { SelfUpdater.listeners.remove(listener) }
    }

    // Only render when the updater has something to report — idle = no row.
    val subtitle: String? = when (val s = state) {
        Idle -> null
        is Available -> context.getString(R.string.settings_update_available, s.apk.versionName)
        is Status -> if (s.checking) {
            context.getString(R.string.settings_check_for_updates_checking)
        } else {
            // Otherwise show the installed version.
            val installed = runCatching {
                val pm = context.packageManager
                // API 33 and later use the flags-object overload. Older releases use the int-flags
                // overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    pm.getPackageInfo(context.packageName, PackageManager.PackageInfoFlags.of(0L)).versionName
                } else {
                    @Suppress("DEPRECATION")
                    pm.getPackageInfo(context.packageName, 0).versionName
                }
            }.getOrNull()
            // A failed lookup or a null versionName formats an empty version instead of hiding the
            // row.
            context.getString(R.string.settings_update_status_version, installed ?: "")
        }
    }
    // Idle shows no card, but the listener stays registered, so the row appears once the state
    // leaves Idle.
    if (subtitle == null) return

    // While busy the row ignores clicks and shows a spinner.
    val checking = (state as? Status)?.busy == true

    Card(
        modifier = modifier
            .fillMaxWidth()
            .testTag("settings-check-updates"),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = !checking) {
                    // Reads the live state at click time rather than the composed `state`, so a
                    // change not yet recomposed is still honoured.
                    val row = SelfUpdater.state
                    if (row is Available) {
                        // Open the hosting store's listing: pinned deep link first,
                        // then the generic market link, then the deep link unpinned.
                        var current: Context = context
                        var activity: Activity? = null
                        // Walk the ContextWrapper chain to the hosting Activity. It stops at the
                        // first context that is not a wrapper, leaving activity null, and then no
                        // store is opened.
                        while (true) {
                            if (current is Activity) {
                                activity = current
                                break
                            }
                            if (current !is ContextWrapper) break
                            current = current.baseContext
                        }
                        if (activity != null) {
                            // Without a known store package the click does nothing.
                            val store = SelfUpdater.storePackage ?: return@clickable
                            val pkg = activity.packageName
                            val deepLink = when (store) {
                                "com.huawei.appmarket" -> "appmarket://details?id=$pkg"
                                "com.sec.android.app.samsungapps" ->
                                    "samsungapps://ProductDetail/$pkg"
                                "com.android.vending" ->
                                    "https://play.google.com/store/apps/details?id=$pkg"
                                "ru.vk.store" -> "https://apps.rustore.ru/app/$pkg"
                                else -> "market://details?id=$pkg"
                            }
                            // Tried in order, and the first start that doesn't throw ends the
                            // click. When the store has no scheme of its own, the deep link equals
                            // the market link, so distinct() drops the duplicate: that URI is
                            // tried pinned once, then unpinned. If every start fails, the click
                            // does nothing.
                            listOf(deepLink to true, "market://details?id=$pkg" to true, deepLink to false)
                                .distinct()
                                .forEach { (uri, pinPackage) ->
                                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                                    if (pinPackage) i.setPackage(store)
                                    runCatching { activity.startActivity(i) }.onSuccess { return@clickable }
                                }
                        }
                        return@clickable
                    }
                    if (row is Status) {
                        // With updates disabled, a click on a status row does nothing.
                        if (SelfUpdater.enabled) {
                            // Clear any snooze so the check surfaces the update again.
                            SelfUpdater.prefs.edit()
                                .remove("snoozedVersionCode")
                                .remove("snoozedAt")
                                .apply()
                            val pending = SelfUpdater.state
                            if (pending is Downloading && !pending.visible) {
                                // A download that isn't shown yet: surface it and
                                // mark it for install instead of re-checking.
                                SelfUpdater.pendingInstall = true
                                SelfUpdater.setState(pending.copy(visible = true))
                            } else if (pending is Ready) {
                                // A staged APK is offered, as on resume, not downloaded again.
                                ActivityHooks.show(pending)
                            } else {
                                SelfUpdater.check(manual = true)
                            }
                        }
                    }
                }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = context.getString(R.string.settings_check_for_updates),
                    style = MaterialTheme.typography.bodyLarge,
                )
                Text(
                    text = subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            if (checking) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp,
                )
            }
        }
    }
}
