package app.scan2

/** An action offered on a lookup card: [Attach] the code to a product or [Create] one. */
sealed interface CardCommand
