/*
 * Provides two helpers for the warehouse UI: a Compose Boolean state fed from a source, and the
 * choice of a string bundle for a locale tag. The state is created once per composition slot and
 * filled by a coroutine that restarts whenever a different source is passed. Locale selection
 * checks Russian and Georgian first, then looks up a bundle by the bare language code, and falls
 * back to English text when no bundle matches.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.warehouse.ModuleStrings
import app.warehouse.WarehouseLabels
import app.warehouse.WarehouseStrings
import flow.ScopeOwner

/** A flag kept in step with [source] for as long as the composition holds the same source. */
@Composable
fun collectActiveAsState(source: ScopeOwner): MutableState<Boolean> {
    // Starts as false and stays the same object across recompositions, so callers keep reading
    // whatever collectInto last wrote into it.
    val state = remember { mutableStateOf(false) }
    // Keyed on source: passing a different source cancels the running collection and starts a new
    // one into the same state, and leaving the composition cancels it.
    LaunchedEffect(source) { source.collectInto(state) }
    return state
}

/** Picks the strings for a locale tag; languages without a bundle get the built-in English ones. */
fun stringsFor(locale: String): ModuleStrings {
    // Lowercasing first lets "RU-ru", "Ka-GE" and "ka" pass the same checks below.
    val lower = locale.lowercase()
    // This is a prefix test, so "ru", "ru-RU" and "ru_UA" all get this bundle.
    if (lower.startsWith("ru")) return WarehouseLabels.russian
    // A bare "ge" is accepted here as well as tags starting with "ka".
    if (lower.startsWith("ka") || lower == "ge") return WarehouseLabels.georgian
    // The tag is cut at the first '-' and then at the first '_', so "pt-BR" and "pt_BR" both look
    // up "pt". The legacy codes "in", "iw", "nb" and "nn" become "id", "he", "no" and "no". A code
    // with no bundle gets the English strings below.
    return WarehouseStrings.bundles[lower.substringBefore('-').substringBefore('_').let { loc ->
        when (loc) { "in" -> "id"; "iw" -> "he"; "nb", "nn" -> "no"; else -> loc }
    }] ?: ModuleStrings("Warehouse / Handheld",
        "Receiving, stocktake, transfers and write-offs with the phone camera or a scanner",
        "Open warehouse", "Switch mode", "Warehouse", "Choose a warehouse", "Main", "Change",
        "No warehouses are available to you", "No access to the warehouse",
        "Ask the owner to give your role access to the Warehouse section and to this location",
        "Sign in to the app to work with the warehouse", "Could not load the warehouse", "Retry",
        "Back", "Warehouse data as of {time}", "Warehouse data is not loaded yet",
        "Updating warehouse data\u2026", "No connection \u2014 working from the saved copy",
        "Waiting to be sent: {n}", "Not sent: {n} \u2014 tap to see why", "Not sent", "Got it",
        "Sign in again to send the collected data", "Operations", "Sessions in progress",
        "No sessions in progress", "Continue", "mine", "Lines: {n}", "Scan a session or task code",
        "Tasks", "Scanner", "No permission", "Turned off in the warehouse settings",
        "Needs bin locations \u2014 turn them on in the settings", "Not used in your type of business",
        "Coming in an app update", "Needs a connection", "Not available yet", "Price check",
        "Collect barcodes", "Receiving", "Put-away", "Send a transfer", "Receive a transfer",
        "Move between bins", "Order picking", "Stocktake", "Write-off", "Return to supplier",
        "Repricing", "Price tag audit", "Aggregation into a box", "Disaggregation",
        "Put into circulation", "QUAVILIO", "VetIS", "In progress", "Submitted", "Posted", "Cancelled",
        "Scan a code or enter it manually", "Code", "Add", "Camera", "Quantity", "Remove last",
        "Unknown code {code}", "This is not a product code", "The code was not read \u2014 scan again",
        "Several products have this code: {name}", "waiting to be sent", "not accepted: {reason}",
        "Submit", "Post", "Posted", "Posting needs a connection", "Not posted: {reason}",
        "Cancel session", "Cancel this session? Its lines will not be posted.", "Yes", "No",
        "Submitted for review \u2014 a manager will post it",
        "The server did not accept the session: {reason}", "Nothing scanned yet",
        "No camera access \u2014 allow it in the system settings or use a scanner",
        "This is a cell or document code \u2014 scan a product",
        "Submit this session? No more lines can be added to it afterwards.")
}
