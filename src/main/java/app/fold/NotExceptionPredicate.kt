/*
 * Predicate that is true for any chain element that is not a ComposedElement; one shared Instance
 * serves all callers.
 */
package app.fold

import androidx.compose.ui.Modifier.Element as ChainElement

class NotExceptionPredicate : (ChainElement) -> kotlin.Boolean {
    override fun invoke(elem: ChainElement): kotlin.Boolean =
        elem is ComposedElement == false

    companion object {
        val Instance = NotExceptionPredicate()
    }
}
