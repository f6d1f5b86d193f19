/*
 * Adapts ShellViewModel.selectKind to a two-argument function; every kind value, zero or not,
 * forwards the MoveType and id unchanged.
 */
package app.obveren

import app.tsd.MoveType

class SessionKeyIdLambda(
    private val viewModel: ShellViewModel,
    private val kind: Int,
) : Function2<MoveType, String, Unit> {
    override fun invoke(p1: MoveType, p2: String) {
        when (kind) {
        0 -> {
        viewModel.selectKind(p1, p2)
        }
        else -> {
        viewModel.selectKind(p1, p2)
        }
        }
    }
}
