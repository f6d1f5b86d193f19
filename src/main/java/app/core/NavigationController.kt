package app.core

/** The action a labelled row's button runs. */
typealias NavigationController = () -> Unit
