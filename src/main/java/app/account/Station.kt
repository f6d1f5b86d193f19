package app.account

import app.auth.AuthRepository

/** The signed-in station: the person at this device, in the provider's and brand's account. */
data class Station(val provider: String, val account: String, val ownerId: String, val stationId: String)

/** The signed-in station, or null when signed out. */
suspend fun AuthRepository.currentStation(): Station? {
    if (!isLoggedIn()) return null
    return Station(getAuthProvider().wireName, currentBrand().key, getOwnerId(), getSubject())
}
