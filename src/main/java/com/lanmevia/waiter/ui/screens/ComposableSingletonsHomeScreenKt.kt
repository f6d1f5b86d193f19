/*
 * Holds four composable lambdas, each created once from its block with a fixed integer key and
 * tracked set to false, so every caller reuses the same instance instead of building a new one.
 */
package com.lanmevia.waiter.ui.screens

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsHomeScreenKt {
    internal val lambda_1: ComposableLambda = composableLambdaInstance(-1190390858, false, ComposableSingletonsHomeScreenKt1)
    internal val lambda_2: ComposableLambda = composableLambdaInstance(1150404013, false, ComposableSingletonsHomeScreenKt2)
    internal val lambda_3: ComposableLambda = composableLambdaInstance(-934835302, false, ComposableSingletonsHomeScreenKt3)
    internal val lambda_4: ComposableLambda = composableLambdaInstance(813810653, false, ComposableSingletonsHomeScreenKt4)
}
