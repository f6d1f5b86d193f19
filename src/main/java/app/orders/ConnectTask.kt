/*
 * Opens a command actor from the pairing's cached client and the auth request, records success in
 * the shared done flag, and calls onCancel when opening throws or yields null.
 */
package app.orders

import app.auth3.AuthRequest
import app.sync2.CommandActor
import link.openActor
import java.util.concurrent.atomic.AtomicBoolean

class ConnectTask(private val done: AtomicBoolean, private val onCancel: (() -> Unit)?, private val binding: PairingHolder, private val request: AuthRequest) {
    suspend operator fun invoke(): CommandActor? {
        val actor = runCatching {
            openActor(binding.cachedClient, request)
        }.getOrNull()
        done.set(actor != null)
        if (actor == null) onCancel?.invoke()
        return actor
    }
}
