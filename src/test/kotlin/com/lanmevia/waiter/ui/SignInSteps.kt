package com.lanmevia.waiter.ui

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement

/** Waits for the sign-in screen the app's start shows and signs in as the stand-in's user anna. */
fun ComposeTestRule.signInAsAnna() {
    waitUntil(10_000) { onAllNodesWithTag("sign-in").fetchSemanticsNodes().isNotEmpty() }
    onNodeWithTag("sign-in-username").performTextReplacement("anna")
    onNodeWithTag("sign-in-password").performTextReplacement("secret1")
    onNodeWithTag("sign-in-submit").performClick()
}
