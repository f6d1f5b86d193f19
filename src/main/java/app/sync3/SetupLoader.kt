/*
 * Suspending load removes the view model's current upload id from the queue.
 */
package app.sync3

internal class SetupLoader(
    private val queue: UploadQueue,
    private val viewModel: AppViewModel
) {
    suspend fun load() {
        queue.removeUpload(viewModel.uploadId)
    }
}
