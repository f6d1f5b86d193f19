/*
 * Derives a base URL from a BridgeConfig, wraps an OkHttpClient through withPinnedTls using its
 * fingerprint, and compares two ints.
 */
package app.camera

import okhttp3.OkHttpClient
import app.pairing.buildBaseUrl
import app.pairing.withPinnedTls
import peldarel.BridgeConfig

fun BridgeConfig.resolveConfig(): String =
    buildBaseUrl(port, host, fingerprint)

fun isSameValue(
    first: Int,
    second: Int,
): Boolean = first == second

fun OkHttpClient.configClient(cfg: BridgeConfig): OkHttpClient =
    withPinnedTls(this, cfg.fingerprint)
