package app.pos.ui

import androidx.compose.runtime.MutableState
import app.orders2.CashShift
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the schemes for [schemeId] and picks the selected one: the only scheme if there is one,
 * otherwise the scheme whose cashier matches [selectedSchemeId], or an empty id.
 */
class HallSchemeLoader(
    val loadSchemes: suspend (String) -> List<CashShift>,
    val schemeId: String,
    val hallsState: MutableState<List<CashShift>>,
    val selectedSchemeId: String,
    val nameState: MutableState<String>
) : suspend (CoroutineScope) -> Unit {

    /**
     * A failing load is treated like an empty result: the list is cleared and the selected id
     * becomes the empty id.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val schemes: List<CashShift> = runCatching {
            loadSchemes(schemeId)
        }.getOrDefault(emptyList())
        hallsState.value = schemes
        // A single scheme is always selected, whatever its cashier.
        nameState.value =
            if (schemes.size == 1) {
                schemes[0].id
            } else if (schemes.size > 1) {
                val iterator = schemes.iterator()
                var found: CashShift? = null
                while (iterator.hasNext()) {
                    val scheme = iterator.next()
                    // The first scheme whose cashier id matches wins; no match gives the empty id.
                    if (scheme.cashier.sub == selectedSchemeId) {
                        found = scheme
                        break
                    }
                }
                found?.id ?: ""
            } else {
                ""
            }
    }
}
