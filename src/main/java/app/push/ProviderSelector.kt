package app.push

/** Picks the push provider this device can use. */
internal object ProviderSelector {
    /** The first provider that can give a token here, in the order given. */
    fun select(providers: List<TokenProvider>): TokenProvider? = providers.firstOrNull { it.isValid() == true }
}
