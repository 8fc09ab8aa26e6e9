/*
 * Checks on Robolectric that ContentWrapper shows its header, title and close button under the
 * right conditions, and that FidoUiHost picks the presentation by window size. Mutable state
 * drives recomposition of a single setContent. Fields written from inside the hosted composition
 * let the tests read the presentation and count Cancel clicks.
 */
package com.valletor.yubikit.fido.android.ui.internal.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.AnnotatedString
import com.valletor.yubikit.fido.android.ui.internal.FidoClientService.Operation
import com.valletor.yubikit.fido.android.ui.internal.ui.screens.EnterPin
import com.valletor.yubikit.fido.android.ui.internal.ui.theme.FidoAndroidTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ComponentsTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun contentWrapperShowsHeaderTitleAndCloseButtonOnlyWhenItShould() {
        // Held in mutableStateOf so that changing them after setContent recomposes the wrapper in
        // place.
        var operation by mutableStateOf(Operation.MAKE_CREDENTIAL)
        var showCloseButton by mutableStateOf(true)
        var onClose by mutableStateOf<(() -> Unit)?>(null)
        var closes = 0
        rule.setContent {
            ContentWrapper(operation, AnnotatedString("The title"), showCloseButton, onClose) { PreviewContent() }
        }
        rule.onNodeWithText("Create a passkey").assertIsDisplayed()
        rule.onNodeWithText("The title").assertIsDisplayed()
        // showCloseButton is true but onClose is still null, so no close button exists yet.
        rule.onNodeWithContentDescription("Close").assertDoesNotExist()
        onClose = { closes++ }
        // Assigning onClose recomposes and the button appears; one click raises closes to 1.
        rule.onNodeWithContentDescription("Close").performClick()
        assertEquals(1, closes)
        showCloseButton = false
        // With the button turned off and the operation switched, the header reads the login text
        // and the button is gone again.
        operation = Operation.GET_ASSERTION
        rule.onNodeWithText("Sign in with a passkey").assertIsDisplayed()
        rule.onNodeWithContentDescription("Close").assertDoesNotExist()
    }

    private var presentation: FidoPresentation? = null
    private var cancels = 0

    @OptIn(ExperimentalMaterial3Api::class)
    private fun hostPinEntry() {
        rule.setContent {
            FidoAndroidTheme {
                FidoUiHost(rememberModalBottomSheetState(), onDismissRequest = {}) {
                    // Records the presentation that FidoUiHost provides to its content, for the
                    // window-size tests to compare.
                    presentation = LocalFidoPresentation.current
                    EnterPin(Operation.GET_ASSERTION, "example.com", onCloseButtonClick = { cancels++ }, onPinEntered = {})
                }
            }
        }
        rule.onNodeWithText("Sign in with a passkey").assertIsDisplayed()
    }

    /**
     * A 400dp-wide window is expected to host in a bottom sheet, where EnterPin draws no Cancel.
     */
    @Test
    @Config(qualifiers = "w400dp-h800dp")
    fun narrowWindowHostsInBottomSheet() {
        hostPinEntry()
        assertEquals(FidoPresentation.BottomSheet, presentation)
        rule.onNodeWithText("Cancel").assertDoesNotExist()
    }

    /**
     * A window 800dp wide and tall gives the dialog, the only presentation with Cancel, and one
     * click calls onCloseButtonClick once.
     */
    @Test
    @Config(qualifiers = "w800dp-h800dp")
    fun wideWindowHostsInDialogWithCancel() {
        hostPinEntry()
        assertEquals(FidoPresentation.Dialog, presentation)
        rule.onNodeWithText("Cancel").performClick()
        assertEquals(1, cancels)
    }

    /**
     * At 400dp tall, the same 800dp width gives full screen instead, again without Cancel.
     */
    @Test
    @Config(qualifiers = "w800dp-h400dp")
    fun shortWindowHostsFullScreen() {
        hostPinEntry()
        assertEquals(FidoPresentation.FullScreen, presentation)
        rule.onNodeWithText("Cancel").assertDoesNotExist()
    }
}
