/*
 * Renders a passkey management card for one account, with rename and delete dialogs, plus a locale
 * lookup for cash-entry hint texts. PasskeysSection2 owns all the state: availability,
 * relying-party host, the loaded list, loading, busy and error flags, and one target per dialog.
 * The list is loaded by an effect keyed on refreshKey, among other keys. Every change goes through
 * runPasskeyAction, which allows one action at a time and bumps refreshKey on success so the list
 * reloads. PasskeyRow draws one item and PasskeyRowTitle is the rename dialog.
 * PasskeySections.startReauthFlow adapts an untyped notice state to the String error slot that
 * runPasskeyAction writes.
 */
package app.core

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.batches.BatchesStrings.Companion.fillPlaceholders
import app.locale2.CashHintBundle
import app.locale2.CashHints
import app.passkey.PasskeyItem
import app.passkey.PasskeyList
import app.passkey.UserAccount
import app.passkey2.PasskeyMessageSet
import app.passkey2.PasskeyUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Passkeys card for [account] with its rename and delete dialogs.
 */
@Composable
fun PasskeysSection2(
    account: UserAccount,
    locale: String,
    onReauth: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Message texts are looked up again only when locale changes, not on every recomposition.
    val msgs = remember(locale) { stringsForLocale(locale) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Reading the latest account version here and using it as an effect key makes a version change
    // reload the list even when the account object is equal.
    val accountVersion by rememberUpdatedState(account.version)

    // Null means availability is not known yet; the card stays hidden for both null and false.
    var passkeysEnabled by remember { mutableStateOf<Boolean?>(null) }
    // Stays empty until the first effect finishes, and PasskeyRow adds no host label while it is
    // empty.
    var rpHost by remember { mutableStateOf("") }
    var passkeyList by remember { mutableStateOf<PasskeyList?>(null) }
    var loading by remember { mutableStateOf(false) }
    var refreshKey by remember { mutableStateOf(0) }
    // busy and error are kept as MutableState objects rather than delegated vars, so that
    // runPasskeyAction can write them from inside its coroutine.
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // Each non-null target opens its dialog; setting it back to null closes that dialog.
    var renameTarget by remember { mutableStateOf<PasskeyItem?>(null) }
    var deleteTarget by remember { mutableStateOf<PasskeyItem?>(null) }
    var lastPasskeyTarget by remember { mutableStateOf<PasskeyItem?>(null) }

    // Keyed only on account, so host and availability are looked up again only when the account
    // changes.
    LaunchedEffect(account) {
        rpHost = passkeyRelyingParty(account)
        passkeysEnabled = passkeysAvailable(account)
    }

    // Reloads the list when the account, availability, the account version or refreshKey changes.
    // Bumping refreshKey after a change forces a reload even if nothing else changed.
    LaunchedEffect(account, passkeysEnabled, accountVersion, refreshKey) {
        // passkeysEnabled is one of the keys, so this effect runs again once availability turns
        // true.
        if (passkeysEnabled != true) return@LaunchedEffect
        loading = true
        error.value = null
        try {
            // If loading throws, passkeyList keeps its previous value, so older rows stay on
            // screen under the error.
            passkeyList = loadPasskeys(account)
        } catch (e: Exception) {
            // Only the listFailed text is shown; the exception itself is not kept.
            error.value = msgs.listFailed
        } finally {
            loading = false
        }
    }

    // Nothing is shown until passkeys are known to be available for the account.
    if (passkeysEnabled != true) return

    Card(modifier = modifier.fillMaxWidth().testTag("passkeys-section")) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(msgs.title, style = MaterialTheme.typography.titleMedium)
            // List errors and action errors share this slot, and each is shown with a
            // sign-in-again button.
            error.value?.let { message ->
                Text(message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                TextButton(onClick = onReauth) { Text(msgs.reauth) }
            }
            val items = passkeyList?.items.orEmpty()
            when {
                // The spinner shows only on a load with nothing to show; during a reload, existing
                // rows stay visible instead.
                loading && items.isEmpty() -> CircularProgressIndicator()
                items.isEmpty() -> Text(msgs.empty, color = MaterialTheme.colorScheme.onSurfaceVariant)
                else -> items.forEach { item ->
                    PasskeyRow(
                        pk = item,
                        msgs = msgs,
                        locale = locale,
                        rpHost = rpHost,
                        enabled = !busy.value,
                        onRename = { renameTarget = item },
                        onDelete = { deleteTarget = item },
                    )
                }
            }
            TextButton(
                onClick = {
                    runPasskeyAction(scope, busy, error, msgs) {
                        registerPasskey(context, account)
                        // This line runs only if registration returned without throwing, so a
                        // failed attempt triggers no reload.
                        refreshKey++
                    }
                },
                enabled = !busy.value,
            ) { Text(msgs.add) }
        }
    }

    // renameTarget is cleared before the action starts, so the dialog closes at once whatever the
    // outcome.
    renameTarget?.let { target ->
        PasskeyRowTitle(
            pk = target,
            msgs = msgs,
            onDismiss = { renameTarget = null },
            onSave = { newName ->
                renameTarget = null
                runPasskeyAction(scope, busy, error, msgs) {
                    renamePasskey(account, target.id, newName)
                    refreshKey++
                }
            },
        )
    }

    deleteTarget?.let { target ->
        val passkeys = passkeyList?.items ?: emptyList()
        // Counts unmanaged passkeys whose host matches the target's host ignoring case, including
        // the target itself if it is unmanaged; two unmanaged passkeys whose hosts differ only in
        // letter case give 2.
        val sameHostCount = passkeys.count { !it.managed && it.host.equals(target.host, ignoreCase = true) }
        // Removing the last usable passkey for this host asks for a second confirmation.
        val isLast = passkeyList?.passkeyRequired == true && !target.managed && sameHostCount <= 1
        AlertDialog(
            onDismissRequest = { deleteTarget = null },
            confirmButton = {
                TextButton(onClick = {
                    deleteTarget = null
                    if (isLast) {
                        // Instead of deleting, this hands the target to the second confirmation
                        // dialog below.
                        lastPasskeyTarget = target
                    } else {
                        runPasskeyAction(scope, busy, error, msgs) {
                            deletePasskey(account, target.id)
                            refreshKey++
                        }
                    }
                }) { Text(msgs.delete) }
            },
            dismissButton = { TextButton(onClick = { deleteTarget = null }) { Text(msgs.cancel) } },
            title = { Text(fillPlaceholders(msgs.deleteTitle, "name" to target.name)) },
            text = { Text(msgs.deleteMessage) },
        )
    }

    // Second confirmation, shown only for a target that isLast flagged; confirming deletes without
    // further checks.
    lastPasskeyTarget?.let { target ->
        AlertDialog(
            onDismissRequest = { lastPasskeyTarget = null },
            confirmButton = {
                TextButton(onClick = {
                    lastPasskeyTarget = null
                    runPasskeyAction(scope, busy, error, msgs) {
                        deletePasskey(account, target.id)
                        refreshKey++
                    }
                }) { Text(msgs.delete) }
            },
            dismissButton = { TextButton(onClick = { lastPasskeyTarget = null }) { Text(msgs.cancel) } },
            title = { Text(msgs.lastPasskeyTitle) },
            text = { Text(msgs.lastPasskeyMessage) },
        )
    }
}

/** The passkey card's actions as its other version calls them. */
object PasskeySections {
    /**
     * Runs [job] through [runPasskeyAction] with [busy] as its busy flag; its error text reaches
     * [notice] as an error [PasskeyUiState] that asks to sign in again.
     */
    @Suppress("UNCHECKED_CAST")
    fun startReauthFlow(
        scope: CoroutineScope,
        busy: MutableState<Any?>,
        notice: MutableState<Any?>,
        strings: PasskeyMessageSet,
        job: suspend () -> Unit,
    ) {
        // Reading returns the text of notice only when it holds a PasskeyUiState, and null
        // otherwise. Writing null clears notice, and writing text stores PasskeyUiState(true,
        // text, true).
        val error = object : MutableState<String?> {
            override var value: String?
                get() = (notice.value as? PasskeyUiState)?.text
                set(text) { notice.value = text?.let { PasskeyUiState(true, it, true) } }
            override fun component1() = value
            override fun component2(): (String?) -> Unit = { value = it }
        }
        // runPasskeyAction reads and writes Boolean values through this state, and its failed text
        // arrives in notice via the adapter above.
        runPasskeyAction(scope, busy as MutableState<Boolean>, error, strings, job)
    }
}

/**
 * Runs [action] unless another passkey action is in progress, tracking [busy] and [error].
 */
fun runPasskeyAction(
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
    msgs: PasskeyMessageSet,
    action: suspend () -> Unit,
) {
    // A call made while another action runs is dropped without any message.
    if (busy.value) return
    // busy is set before launching, so a second click in the same frame already sees it and
    // returns.
    busy.value = true
    // Starting an action also clears a list-load error shown earlier.
    error.value = null
    scope.launch {
        try {
            action()
        } catch (e: Exception) {
            // Any Exception, including the CancellationException raised when the scope is
            // cancelled, ends here and sets the generic failed text.
            error.value = msgs.failed
        } finally {
            // busy is cleared on success, failure and cancellation alike.
            busy.value = false
        }
    }
}

/**
 * Rename dialog that validates the trimmed draft and passes the trimmed text, not the raw draft,
 * to onSave.
 */
@Composable
fun PasskeyRowTitle(
    pk: PasskeyItem,
    msgs: PasskeyMessageSet,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
) {
    // Keyed on pk.id, so opening the dialog for a different passkey resets the draft to that
    // passkey's name.
    var draft by remember(pk.id) { mutableStateOf(pk.name) }
    val trimmed = draft.trim()
    // Checks run on the trimmed text: "  Laptop  " becomes "Laptop", which has 6 characters and
    // passes. Only spaces give nameEmpty, and 65 characters or more give nameTooLong.
    val invalidMsg = when {
        trimmed.isEmpty() -> msgs.nameEmpty
        trimmed.length > 64 -> msgs.nameTooLong
        else -> null
    }
    // Save is enabled only when the trimmed name is valid and differs from the current name; with
    // name "Laptop", a draft of " Laptop " leaves it disabled.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { onSave(trimmed) },
                enabled = invalidMsg == null && trimmed != pk.name,
            ) { Text(msgs.save) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(msgs.cancel) } },
        title = { Text(msgs.renameTitle) },
        text = {
            OutlinedTextField(
                value = draft,
                onValueChange = { draft = it },
                singleLine = true,
                isError = invalidMsg != null,
                supportingText = invalidMsg?.let { { Text(it) } },
                label = { Text(msgs.nameLabel) },
            )
        },
    )
}

/**
 * One passkey row: name with icon, a subtitle built from the item's facts, a managed warning if
 * needed, and action buttons.
 */
@Composable
fun PasskeyRow(
    pk: PasskeyItem,
    msgs: PasskeyMessageSet,
    locale: String,
    rpHost: String,
    enabled: Boolean,
    onRename: () -> Unit,
    onDelete: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().testTag("passkeys-row")) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Key, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            Text(
                pk.name,
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyLarge,
            )
        }

        // Collects subtitle parts in a fixed order (added, last used, authenticator, device, host)
        // and joins them with " · ".
        val subtitleBits = buildList {
            // A creation time of zero or less is treated as unknown and leaves out the "added on"
            // part.
            if (pk.createdAt > 0L) {
                add(fillPlaceholders(msgs.addedOn, "date" to formatDate(pk.createdAt, locale)))
            }
            val lastUsed = pk.lastUsedAt
            // Exactly one of last used or never used is always added, so the subtitle is never
            // empty.
            add(
                if (lastUsed != null) {
                    fillPlaceholders(msgs.lastUsed, "date" to formatDate(lastUsed, locale))
                } else {
                    msgs.neverUsed
                }
            )
            pk.authenticator?.let { add(it) }
            if (pk.enrolledOnDevice) add(msgs.enrolledOnDevice)
            // Passkeys registered for another host than the current relying party are labelled with it.
            if (rpHost.isNotEmpty()) {
                val host = pk.host
                // No label is added when the passkey has no host or its host equals the relying
                // party ignoring case.
                if (host.isNotEmpty() && !host.equals(rpHost, ignoreCase = true)) {
                    add(fillPlaceholders(msgs.hint, "host" to host))
                }
            }
        }

        Text(
            subtitleBits.joinToString(" · "),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // Managed passkeys show a warning and get no rename button below, but delete is still
        // offered.
        if (pk.managed) {
            Text(
                "${msgs.managedNote}. ${msgs.managedHint}",
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            if (!pk.managed) {
                TextButton(
                    onClick = onRename,
                    modifier = Modifier.testTag("passkeys-rename-button"),
                    enabled = enabled,
                ) { Text(msgs.rename) }
            }
            TextButton(
                onClick = onDelete,
                modifier = Modifier.testTag("passkeys-delete-button"),
                enabled = enabled,
                colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error),
            ) { Text(msgs.delete) }
        }
    }
}

/**
 * Picks a hint bundle by lowercased locale: any "ru" prefix gives Russian, a "ka" prefix or
 * exactly "ge" gives Georgian. Otherwise the language part is looked up in hintsByLocale, falling
 * back to built-in English texts with an {amount} placeholder.
 */
fun cashHintsForLocale(locale: String): CashHintBundle {
    val lang = locale.lowercase(Locale.ROOT)
    return if (lang.startsWith("ru")) {
        CashHints.russian
    } else if (lang.startsWith("ka") || lang == "ge") {
        CashHints.georgian
    } else {
        // Cuts at the first '-' and then '_', so "pt-BR" and "pt_BR" both look up "pt".
        CashHints.hintsByLocale[lang.substringBefore('-').substringBefore('_')]
            ?: CashHintBundle(
                "Cash received",
                "Empty \u2014 exact amount, no change",
                "Exact",
                "Change: {amount}",
                "Not enough: {amount} short",
            )
    }
}
