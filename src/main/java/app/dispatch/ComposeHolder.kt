package app.dispatch

import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.receiving.BatchInput

/** The receiving screen's batch inputs by product id (app/receiving InvoiceGridLambda keeps them, JournalSyncTask hands them on). */
typealias ComposeHolder = SnapshotStateMap<String, BatchInput>
