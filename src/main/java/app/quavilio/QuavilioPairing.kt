package app.quavilio

import kotlinx.serialization.Serializable

/**
 * Сохранённая связка с точкой ЕГАИС: адрес, токен и отпечаток сертификата.
 */
@Serializable
data class QuavilioPairing(
    val host: String,
    val port: Int,
    val token: String,
    val fingerprint: String,
    val locationId: String?,
    val pairedAt: Long,
    /** Время последней подтверждённой проверки адреса */
    val verifiedAt: Long
)
