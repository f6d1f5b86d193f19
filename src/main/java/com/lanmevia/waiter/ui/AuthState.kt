package com.lanmevia.waiter.ui

/** Where sign-in stands: the saved session is being restored, or the user is signed in or out. */
sealed interface AuthState {
    data object Loading : AuthState
    data object SignedIn : AuthState
    data object SignedOut : AuthState
}
