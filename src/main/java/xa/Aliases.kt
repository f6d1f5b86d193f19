// Minified names of kotlin's base classes.
package xa

typealias A_2 = Unit
typealias k<A, B> = Pair<A, B>
typealias q_2<A, B, C> = Triple<A, B, C>
