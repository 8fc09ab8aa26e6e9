package com.valletor.yubikit.fido.android.ui.internal.ui.screens

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that scrolls the button tracked by [buttonRequester] into view.
 */
internal fun createChangePinScreenEffect1(
    buttonRequester: BringIntoViewRequester,
): suspend CoroutineScope.() -> Unit = {
    buttonRequester.bringIntoView()
}
