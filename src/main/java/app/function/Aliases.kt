// Own names of kotlin's function types.
package app.function

typealias ClickAction = () -> Any?
typealias Function1<P1, R> = (P1) -> R
typealias Function2<P1, P2, R> = (P1, P2) -> R
