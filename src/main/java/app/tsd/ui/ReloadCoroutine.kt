package app.tsd.ui

import kotlinx.coroutines.CoroutineScope

/**
 * Runs refreshView as a suspend call, so the caller waits until it returns.
 */
class ReloadCoroutine(private val viewModel: CellsViewModel) {
	/**
	 * Refreshes the view model's data.
	 */
	suspend operator fun invoke(scope: CoroutineScope) {
		(viewModel).refreshView()
	}
}
