package com.valletor.yubikit.fido.android.ui.internal.ui.screens

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine block that scrolls the composable tracked by [bringIntoViewRequester] into view.
 */
internal fun pinTextFieldWithIconEffect(
    bringIntoViewRequester: BringIntoViewRequester,
): suspend CoroutineScope.() -> Unit = {
    bringIntoViewRequester.bringIntoView()
}
