/*
 * Renders the passkey flow screens under Robolectric with a Compose test rule and checks the text,
 * buttons and callbacks each one shows for a given operation, relying party and error. Most tests
 * put an input in mutableStateOf and set it after setContent, so a single composition is redrawn
 * with the new value and the next assertion sees the result. The test rule waits for recomposition
 * to settle before each query, which is what makes these reassignments visible without explicit
 * waits. Callbacks only bump local counters or capture arguments, which the tests then compare
 * with assertEquals. Every string is matched exactly as written, so a change in wording will fail
 * these tests.
 */
package com.valletor.yubikit.fido.android.ui.internal.ui.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.valletor.yubikit.core.fido.CtapException
import com.valletor.yubikit.fido.android.ui.internal.FidoClientService.Operation
import com.valletor.yubikit.fido.android.ui.internal.ui.Error
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric lets the Compose rule run on the local JVM instead of a device.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * A new rule per test gives each test its own composition, so state set in one test does not
     * reach another.
     */
    @get:Rule val rule = createComposeRule()

    @Test
    fun successViewNamesTheOperationAndHasNoCloseButton() {
        // Keeping the operation in Compose state is what lets the reassignment further down redraw
        // SuccessView in place.
        var operation by mutableStateOf(Operation.MAKE_CREDENTIAL)
        rule.setContent { SuccessView(operation) }
        rule.onNodeWithText("Passkey created").assertIsDisplayed()
        // The success screen must offer no close button, so the lookup by that description has to
        // find nothing.
        rule.onNodeWithContentDescription("Close").assertDoesNotExist()
        operation = Operation.GET_ASSERTION
        rule.onNodeWithText("Login successful").assertIsDisplayed()
    }

    @Test
    fun errorViewShowsTitleAndMessageForTheError() {
        var error by mutableStateOf<Error>(Error.OperationError(CtapException(CtapException.ERR_NO_CREDENTIALS)))
        rule.setContent { ErrorView(Operation.MAKE_CREDENTIAL, "example.com", error, onRetry = {}) }
        rule.onNodeWithText("Could not create a passkey for example.com").assertIsDisplayed()
        // The node is looked up by tag, so the same handle keeps matching the message text after
        // each error change.
        val message = rule.onNodeWithTag("error_message_text")
        message.assertTextEquals("This security key holds no passkey for example.com.")
        error = Error.OperationError(CtapException(CtapException.ERR_USER_ACTION_TIMEOUT))
        message.assertTextEquals("The security key was not touched in time.")
        // The stub names no constant for this code, and unrecognised codes are expected to fall
        // back to the generic message.
        error = Error.OperationError(CtapException(0x01))
        message.assertTextEquals("Something went wrong.")
        // A tag-lost error carries no CTAP code, yet it shares the same message node.
        error = Error.TagLostError
        message.assertTextEquals("The connection to the security key was lost. Hold it still and try again.")
    }

    @Test
    fun terminalErrorOffersCloseAndOthersRetry() {
        // A device-ineligible error counts as terminal, so only Close is shown and Retry must be
        // absent.
        var error by mutableStateOf<Error>(Error.DeviceIneligibleError)
        var closes = 0
        var retries = 0
        rule.setContent { ErrorView(Operation.GET_ASSERTION, "example.com", error, { closes++ }, { retries++ }) }
        rule.onNodeWithTag("retry_button").assertDoesNotExist()
        rule.onNodeWithTag("close_button").performClick()
        assertEquals(1, closes)
        // A wrong-PIN error is not terminal, so the same view has to swap Close for Retry.
        error = Error.IncorrectPinError(3)
        rule.onNodeWithTag("close_button").assertDoesNotExist()
        // In a bottom sheet, ErrorView offers neither the header's close button nor Cancel.
        rule.onNodeWithContentDescription("Close").assertDoesNotExist()
        rule.onNodeWithTag("cancel_button").assertDoesNotExist()
        rule.onNodeWithTag("retry_button").performClick()
        assertEquals(1, retries)
    }

    @Test
    fun errorSamplesNameTheRpIdAndTheirError() {
        // Each sample is a stored composable lambda, so reassigning it replaces the whole subtree
        // under one setContent.
        var sample by mutableStateOf(ComposableSingletonsResultScreen.operationErrorLambda)
        rule.setContent { sample() }
        // This sample's title and message are checked exactly as written, even though they
        // describe different situations.
        rule.onNodeWithText("Could not sign in to example.com").assertIsDisplayed()
        val message = rule.onNodeWithTag("error_message_text")
        message.assertTextEquals("The security key has no room for another passkey.")
        sample = ComposableSingletonsResultScreen.extensionUnsupportedLambda
        message.assertTextEquals("This security key does not support this request.")
        rule.onNodeWithTag("close_button").assertIsDisplayed()
        sample = ComposableSingletonsResultScreen.deviceNotConfiguredLambda
        message.assertTextEquals("This security key is not set up for this request.")
        rule.onNodeWithTag("retry_button").assertIsDisplayed()
    }

    @Test
    fun onlyTheKeyOrRequestBeingUnableIsTerminal() {
        // The order of this list matches the order of booleans expected below.
        val terminal = listOf(
            Error.DeviceIneligibleError, Error.ExtensionUnsupportedError(), Error.DeviceNotConfiguredError,
            Error.OperationError(), Error.IncorrectPinError(1), Error.IncorrectUvError(1),
            Error.TagLostError, Error.UnknownError,
        ).map { it.isTerminal() }
        // Only the first three are terminal, so for example OperationError() with no argument
        // still maps to false.
        assertEquals(listOf(true, true, true, false, false, false, false, false), terminal)
    }

    @Test
    fun tapOrInsertAsksByNfcAndCloses() {
        // Starting without NFC checks the insert-only prompt first, then the rule redraws with the
        // combined tap-or-insert prompt.
        var isNfcAvailable by mutableStateOf(false)
        var closes = 0
        rule.setContent { TapOrInsertSecurityKey(Operation.MAKE_CREDENTIAL, isNfcAvailable) { closes++ } }
        rule.onNodeWithText("Insert your security key").assertIsDisplayed()
        isNfcAvailable = true
        rule.onNodeWithText("Tap your security key on the back of this device or insert it").assertIsDisplayed()
        rule.onNodeWithContentDescription("Close").performClick()
        assertEquals(1, closes)
    }

    @Test
    fun touchTheKeyShowsSubtitleAndIconAndCloses() {
        var closes = 0
        rule.setContent { TouchTheSecurityKey(Operation.GET_ASSERTION) { closes++ } }
        rule.onNodeWithText("Touch your security key").assertIsDisplayed()
        // A substring match lets the subtitle carry more wording after this phrase.
        rule.onNodeWithText("Touch the gold disc", substring = true).assertIsDisplayed()
        rule.onNodeWithContentDescription("Touch the security key").assertIsDisplayed()
        rule.onNodeWithContentDescription("Close").performClick()
        assertEquals(1, closes)
    }

    @Test
    fun enterPinHandsOnTheTypedPinOnceLongEnough() {
        // This stays null until the PIN callback fires, so a callback that never runs fails the
        // array check.
        var entered: CharArray? = null
        rule.setContent {
            EnterPin(Operation.GET_ASSERTION, "example.com", onCloseButtonClick = {}, onPinEntered = { entered = it })
        }
        rule.onNodeWithText("Enter your security key's PIN for example.com").assertIsDisplayed()
        val confirm = rule.onNodeWithText("Confirm")
        // An empty field must leave Confirm disabled.
        confirm.assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextInput("123")
        // Three digits are still too short, and the next digit is appended to them to make four.
        confirm.assertIsNotEnabled()
        rule.onNode(hasSetTextAction()).performTextInput("4")
        confirm.performClick()
        // assertArrayEquals compares contents, because CharArray equality would only compare
        // references.
        assertArrayEquals("1234".toCharArray(), entered)
    }

    @Test
    fun enterPinStartsWithInitialPinAndShowsAttemptsRemaining() {
        var entered: CharArray? = null
        rule.setContent {
            // Positional arguments here are the error, the close callback and the initial PIN, in
            // that order.
            EnterPin(Operation.GET_ASSERTION, "example.com", Error.IncorrectPinError(3), {}, "0123".toCharArray()) { entered = it }
        }
        rule.onNodeWithText("Incorrect PIN. Attempts remaining: 3").assertIsDisplayed()
        // The initial PIN must already be in the field, so Confirm can pass it on without any
        // typing.
        rule.onNode(hasSetTextAction()).assertTextContains("0123")
        rule.onNodeWithText("Confirm").performClick()
        assertArrayEquals("0123".toCharArray(), entered)
    }

    @Test
    fun matchFingerprintShowsDomainAttemptsAndDismisses() {
        // With no error there is no attempts line, and setting an IncorrectUvError afterwards must
        // add one.
        var error by mutableStateOf<Error?>(null)
        var dismissals = 0
        rule.setContent { MatchFingerprint(Operation.GET_ASSERTION, "example.com", error) { dismissals++ } }
        rule.onNodeWithText("Verify your fingerprint on the security key for example.com").assertIsDisplayed()
        rule.onNodeWithText("Attempts remaining", substring = true).assertDoesNotExist()
        error = Error.IncorrectUvError(attemptsRemaining = 2)
        rule.onNodeWithText("Fingerprint not recognised. Attempts remaining: 2").assertIsDisplayed()
        rule.onNodeWithContentDescription("Close").performClick()
        assertEquals(1, dismissals)
    }
}
