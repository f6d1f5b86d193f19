/*
 * Builds handlers that start work on the controller inside the given scope; each call of a handler
 * launches a new coroutine.
 */
package app.picking

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// ========== Trigger load via controller ==========
private fun PickStartLambda(controller: InvoiceActions, scope: CoroutineScope): () -> Unit {
    return { scope.launch { controller.refreshLists() } }
}

// ========== Trigger close via controller ==========
private fun PickCloseLambda(controller: InvoiceActions, scope: CoroutineScope): () -> Unit {
    return {
        // prepareClose runs synchronously, so it completes before the launched closeTask starts.
        controller.prepareClose()
        scope.launch { closeTask(controller) }
    }
}
