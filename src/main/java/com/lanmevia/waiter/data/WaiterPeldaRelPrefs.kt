package com.lanmevia.waiter.data

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.first
import peldarel.BridgeConfig

/**
 * Persists the waiter ticket-sync [BridgeConfig] (host/port/token/pin) in a
 * Preferences DataStore. The keys carry a `bridge_` prefix; the port falls
 * back to 9101 when it was never stored.
 */
class WaiterPeldaRelPrefs(private val context: Context) {

    private val bridgeHost = stringPreferencesKey("bridge_host")
    private val bridgePort = intPreferencesKey("bridge_port")
    private val bridgeToken = stringPreferencesKey("bridge_token")
    private val bridgeFingerprint = stringPreferencesKey("bridge_fingerprint")

    /**
     * Host and token are both required. If either is missing or blank, the result is null whatever
     * the port holds.
     */
    suspend fun loadBridge(): BridgeConfig? {
        val prefs = context.peldaRelDataStore.data.first()
        val host = prefs[bridgeHost]?.takeIf { it.isNotBlank() }
        val token = prefs[bridgeToken]?.takeIf { it.isNotBlank() }
        return if (host == null || token == null) null
        else BridgeConfig(host, prefs[bridgePort] ?: 9101, token, prefs[bridgeFingerprint])
    }

    /**
     * All its keys go in one edit, so readers never see a half-written config.
     */
    suspend fun saveBridge(cfg: BridgeConfig) {
        context.peldaRelDataStore.edit { prefs ->
            prefs[bridgeHost] = cfg.host
            prefs[bridgePort] = cfg.port
            prefs[bridgeToken] = cfg.token
            // A bridge paired over pinned TLS is reached again only through its pin.
            cfg.fingerprint?.let { prefs[bridgeFingerprint] = it } ?: prefs.remove(bridgeFingerprint)
        }
    }

    /**
     * Dropping host or token alone would make loadBridge return null. The port is cleared too so
     * nothing is left behind.
     */
    suspend fun clearBridge() {
        context.peldaRelDataStore.edit { prefs ->
            prefs.remove(bridgeHost)
            prefs.remove(bridgePort)
            prefs.remove(bridgeToken)
            prefs.remove(bridgeFingerprint)
        }
    }
}
