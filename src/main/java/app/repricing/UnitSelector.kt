/*
 * A private selector that returns a product's name.
 */
package app.repricing

import app.tsd.TsdProduct

private val UNIT_SELECTOR: (TsdProduct) -> String = { it.name }
