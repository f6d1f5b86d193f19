package app.quavilio

/** Where the QUAVILIO action bar's buttons send the shared navigation state. */
sealed interface NavDestination

/** The app's home. */
data object AppHome : NavDestination

/** The list of actions. */
data object ActionListScreen : NavDestination
