package com.lanmevia.waiter

/**
 * The view model is read from the activity on each invoke, not at construction.
 */
internal class SubmitTicketAction(
    private val activity: MainActivity,
) : Any(), () -> Unit {
    override fun invoke() {
        // Submits with the view model's default argument.
        activity.vm.submitTicket()
    }
}
