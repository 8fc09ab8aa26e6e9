/*
 * Stores two composable lambdas once in an object, so every caller reuses the same instances. One
 * draws the body of the touch-key screen: a centered subtitle, a 24dp gap, then an icon centered
 * in a filled 100dp circle. The other calls TouchTheSecurityKey with fixed arguments, for use as a
 * preview.
 */
package com.valletor.yubikit.fido.android.ui.internal.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.valletor.yubikit.fido.android.ui.R
import com.valletor.yubikit.fido.android.ui.internal.FidoClientService

/**
 * Singleton lambda instances of the content of the "Touch the security key" screens. Content is
 * defined here instead of repeated for each invocation
 */
internal object ComposableSingletonsTouchKeyScreen {

    /**
     * Emits its children with no layout of its own, so their stacking comes from whatever layout
     * the caller wraps it in. Setting both minLines and maxLines to 2 keeps the subtitle exactly
     * two lines tall for any text length, so the icon below does not move; longer text is cut with
     * an ellipsis.
     */
    internal val touchKeyContentLambda: @Composable () -> Unit = {
        // Subtitle
        Text(
            text = stringResource(R.string.yk_fido_touch_the_key_subtitle),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Touch icon
        Spacer(Modifier.height(24.dp))
        Box(
            modifier = Modifier
                .size(100.dp)
                .background(
                    color = MaterialTheme.colorScheme.secondaryContainer,
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            // The 64dp icon sits centered in the 100dp circle, leaving (100 - 64) / 2 = 18dp on
            // each side. Its content description gives accessibility services a label.
            Icon(
                painter = painterResource(R.drawable.touch_app_24px),
                contentDescription = stringResource(R.string.yk_fido_content_description_touch_the_key),
                modifier = Modifier.size(64.dp),
                tint = MaterialTheme.colorScheme.onSurface,
            )
        }
    }

    /**
     * Passes GET_ASSERTION and an empty callback, so it only renders the assertion case and does
     * nothing when the callback fires.
     */
    internal val touchTheSecurityKeyPreviewLambda: @Composable () -> Unit = {
        TouchTheSecurityKey(FidoClientService.Operation.GET_ASSERTION, {})
    }
}
