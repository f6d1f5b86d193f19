package app.core

object CredentialFactory {
    fun createCredentials(
        accessKeyId: String,
        secretAccessKey: String,
        sessionToken: String?,
        options: m5.d_2? = null,
        providerName: String? = null,
        otherValue: String?
    ): n4.f_2 {
        // Attributes are built only when providerName or otherValue is given. Otherwise the shared
        // y4.g_2.A is passed.
        val attrs: y4.b_2 = if (providerName != null || otherValue != null) {
            d().also { attrs ->
                attrs.g(O4.b_2.a, providerName)
                attrs.g(B3.a_2.b, otherValue)
            }
        } else {
            y4.g_2.A
        }
        return n4.d_2.a(accessKeyId, secretAccessKey, sessionToken, options, null, attrs)
    }
}
