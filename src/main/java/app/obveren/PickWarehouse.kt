/*
 * Feedback state carrying a warehouse list; equality compares the list contents element by
 * element.
 */
package app.obveren

import app.tsd.TsdWarehouse

data class PickWarehouse(val warehouses: List<TsdWarehouse>): FeedbackUiState
