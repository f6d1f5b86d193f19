package app.api

import app.auth.AuthRepository
import app.brand.CurrentBrand

/** The API of the current (AWS) brand, authorized with the Cognito id token. */
class AwsApiClient(private val sessions: AuthRepository) : ApiClient() {
    override val baseUrl: String get() = CurrentBrand.brand.apiBaseUrl

    override suspend fun bearerToken(): String? = sessions.getIdToken(false)
}
