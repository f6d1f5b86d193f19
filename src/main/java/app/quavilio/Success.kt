package app.quavilio

/**
 * Результат спаривания — успех, с сохранённой связкой.
 */
data class Success(val pairing: QuavilioPairing) : PairingResult
