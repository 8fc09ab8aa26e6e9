/*
 * Bolds the relying party's id inside a formatted sentence.
 */
package com.valletor.yubikit.fido.android.ui.internal.ui.screens

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight

/** Formats the string [id] with [rpId] and sets [rpId] in bold. */
@Composable
internal fun rpIdSentence(@StringRes id: Int, rpId: String): AnnotatedString {
    val text = stringResource(id, rpId)
    // indexOf finds only the first occurrence and gives -1 when the formatted text lacks rpId,
    // which leaves the text unstyled. For example, in 'Enter PIN for example.com' the bold style
    // covers 14 to 25.
    val start = text.indexOf(rpId)
    return buildAnnotatedString {
        append(text)
        if (start >= 0) addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, start + rpId.length)
    }
}
