/*
 * Reacts to a saved product by applying the DoneResult through applyDone, clearing the error,
 * posting a message paired with false, and launching a new lookup of the entry's code into
 * lookupState. Variant 0 treats the entry as a MenuEntry, passes 2 to DoneUpdate and runs
 * lookupCoroutine. Any other variant treats it as a ProductEntry, passes 3 and runs saveCoroutine.
 */
package app.scan2

import app.obveren.SessionState
import app.strings.StringBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import q0.W_2

/** Handles a saved product: reports it and looks the entry's code up again. [variant] 0 is a menu entry. */
internal class DoneHandler2(private val uiApi: StringBundle, private val scope: CoroutineScope, private val entry: StockEntry, private val loadingState: W_2<Boolean?>, private val components: LookupComponents, private val session: SessionState, private val errorState: W_2<String?>, private val resultState: W_2<Pair<String, Boolean?>?>, private val lookupState: W_2<LookupResult?>, private val variant: Int) : (DoneResult) -> Unit {
    override fun invoke(done: DoneResult) {
        when (variant) {
            0 -> {
                // Variant 0 needs the entry to be a MenuEntry, and any other type fails this cast.
                val menuEntry = entry as MenuEntry
                applyDone(loadingState, components, session, DoneUpdate(menuEntry, done, 2))
                errorState.value = null
                // A menu item of unsupported_cloud shows the unsupported-cloud text instead of the
                // saved-menu text. The flag stays false in both cases.
                resultState.value = Pair(
                    if (done.menuItem == "unsupported_cloud") uiApi.menuUnsupportedCloud else uiApi.savedMenu,
                    false,
                )
                scope.launch {
                    lookupCoroutine(
                        components = components,
                        entry = menuEntry,
                        session = session,
                        lookupState = lookupState,
                    )
                }
            }
            else -> {
                val productEntry = entry as ProductEntry
                applyDone(loadingState, components, session, DoneUpdate(productEntry, done, 3))
                errorState.value = null
                resultState.value = Pair(
                    StringBundle.format(uiApi.productSaved, "name" to done.name),
                    false,
                )
                scope.launch {
                    saveCoroutine(
                        components = components,
                        entry = productEntry,
                        session = session,
                        lookupState = lookupState,
                    )
                }
            }
        }
    }
}
