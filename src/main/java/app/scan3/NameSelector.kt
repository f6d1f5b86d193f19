/*
 * Returns a sale line's name unchanged as its display text.
 */
package app.scan3

internal object NameSelector {
  operator fun invoke(line: QuavilioSaleLine): String {
    return line.name
  }
}
