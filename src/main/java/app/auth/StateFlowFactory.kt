/*
 * Builds one auth component per call from the shared state of a StartContinuation, chosen by the
 * id fixed at construction. Each call creates a new instance, so caching it is up to the caller.
 */
package app.auth

import app.auth2.CredentialProvider
import app.auth2.S3Client
import app.auth2.SessionFlow
import app.auth2.TokenRevoker
import courier.storage.S3ObjectStore

/** Creates the auth components of [StartContinuation], selected by [databaseBohr]. */
internal class StateFlowFactory(private val sessionFlow: StartContinuation, private val databaseBohr: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (databaseBohr) {
            // Ids 0 to 3 select specific components, and any other id builds the credential
            // provider.
            0 -> S3ObjectStore(sessionFlow.screenflowEntity.value)
            1 -> SessionFlow(SessionCheckCoroutine(sessionFlow))
            2 -> S3Client(sessionFlow.refreshWorkerManager.value, sessionFlow.refresher, sessionFlow.sessionObserver)
            // The revoker receives the same sign-in cache manager that other auth steps use.
            3 -> TokenRevoker(sessionFlow.databaseLazy.value, sessionFlow.cacheManager, LocationsRepository(sessionFlow))
            else -> CredentialProvider(ProviderRepo(sessionFlow), ItemSnapshot(sessionFlow), CellsRepo(sessionFlow))
        }
    }
}
