/*
 * Returns the negation of the first value StateFactory yields from a ProviderFlow over the
 * repository's store flow and user state.
 */
package app.orders2

import app.auth.ProviderFilter
import app.flow.ProviderFlow
import app.flow.StateFactory

class OwnerCheckLambda(private val repo: OrderRepository) {
    suspend operator fun invoke(): Boolean =
        !StateFactory.first(
            StateFactory.wrap(
                ProviderFlow(repo.api.store.flow, repo.api.userState, ProviderFilter())
            )
        )
}
