/*
 * Keeps composable lambdas as properties of a single object, so each lambda value is created once
 * with the object and reused wherever it is referenced. The success icon block, the button label
 * lambdas and the SuccessView and ErrorView calls are fixed content that takes no parameters. The
 * ErrorView samples each pass a fixed rpId, no-op handlers and one Error case.
 */
package com.valletor.yubikit.fido.android.ui.internal.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.valletor.yubikit.core.fido.CtapException
import com.valletor.yubikit.fido.android.ui.R
import com.valletor.yubikit.fido.android.ui.internal.FidoClientService
import com.valletor.yubikit.fido.android.ui.internal.ui.Error

/**
 * Shared composable lambdas used by the result screen.
 */
internal object ComposableSingletonsResultScreen {
  /**
   * Lays out a circular 100 dp badge with a check mark, then the remove-the-key message, with 24
   * dp of space above the badge and 16 dp between the badge and the text. The JvmName sets the
   * getter name seen from the JVM, so renaming the Kotlin property does not change it.
   */
  @get:JvmName("getLambda\$_776515572\$fido_android_ui")
  val successIconLambda: @Composable () -> Unit = {
      Spacer(Modifier.height(24.dp))
      Box(
        modifier =
          Modifier.size(100.dp)
            .background(MaterialTheme.colorScheme.secondaryContainer, CircleShape),
        contentAlignment = Alignment.Center,
      ) {
        // An 80 dp icon inside the 100 dp circle leaves a 10 dp ring on each side. The
        // contentDescription is null, so accessibility services skip the icon and rely on the
        // message text below it.
        Icon(
          imageVector = Icons.Default.Check,
          contentDescription = null,
          modifier = Modifier.size(80.dp),
          tint = MaterialTheme.colorScheme.onSurface,
        )
      }
      Spacer(Modifier.height(16.dp))
      Text(
        modifier = Modifier.testTag("result_message_text"),
        text = stringResource(R.string.yk_fido_remove_the_key),
        style = MaterialTheme.typography.bodyMedium,
        textAlign = TextAlign.Center,
      )
    }
  /**
   * The RowScope receiver matches the content slot of a Material3 button, so this label can be
   * passed directly as button content. closeTextLambda, cancelTextLambda and retryTextLambda
   * differ only in their string resource.
   */
  @get:JvmName("getLambda\$_840715683\$fido_android_ui")
  val closeTextLambda: @Composable RowScope.() -> Unit =
    @Composable { Text(text = stringResource(R.string.yk_fido_close)) }
  @get:JvmName("getLambda\$_2118199986\$fido_android_ui")
  val cancelTextLambda: @Composable RowScope.() -> Unit =
    @Composable { Text(text = stringResource(R.string.yk_fido_cancel)) }
  @get:JvmName("getLambda\$_1953052186\$fido_android_ui")
  val retryTextLambda: @Composable RowScope.() -> Unit =
    @Composable { Text(text = stringResource(R.string.yk_fido_retry)) }
  /**
   * SuccessView gets only the operation. makeCredentialSuccessLambda and getAssertionSuccessLambda
   * differ only in MAKE_CREDENTIAL versus GET_ASSERTION.
   */
  @get:JvmName("getLambda\$_2093220734\$fido_android_ui")
  val makeCredentialSuccessLambda: @Composable () -> Unit = {
      SuccessView(operation = FidoClientService.Operation.MAKE_CREDENTIAL)
    }
  @get:JvmName("getLambda\$_992344399\$fido_android_ui")
  val getAssertionSuccessLambda: @Composable () -> Unit = {
      SuccessView(operation = FidoClientService.Operation.GET_ASSERTION)
    }
  /**
   * onCloseButtonClick is omitted, so ErrorView's default for it applies. Only the extension sample
   * below passes both onCloseButtonClick and onRetry.
   */
  @get:JvmName("getLambda\$_1983188970\$fido_android_ui")
  val operationErrorLambda: @Composable () -> Unit = {
      ErrorView(
        operation = FidoClientService.Operation.GET_ASSERTION,
        rpId = "example.com",
        error = Error.OperationError(CtapException(CtapException.ERR_KEY_STORE_FULL)),
        onRetry = {},
      )
    }
  /**
   * Here the error name and description travel as plain strings inside ExtensionUnsupportedError.
   * operationErrorLambda instead wraps a CtapException code.
   */
  @get:JvmName("getLambda\$674421619\$fido_android_ui")
  val extensionUnsupportedLambda: @Composable () -> Unit = {
      ErrorView(
        operation = FidoClientService.Operation.GET_ASSERTION,
        rpId = "example.com",
        error =
          Error.ExtensionUnsupportedError(
            errorName = "NotSupportedError",
            errorDesc = "largeBlob write requires exactly one allowed credential",
          ),
        onCloseButtonClick = {},
        onRetry = {},
      )
    }
  /**
   * DeviceNotConfiguredError is referenced without arguments, so this sample carries no error
   * data. Like operationErrorLambda, it leaves onCloseButtonClick to ErrorView's default.
   */
  @get:JvmName("getLambda\$809045802\$fido_android_ui")
  val deviceNotConfiguredLambda: @Composable () -> Unit = {
      ErrorView(
        operation = FidoClientService.Operation.GET_ASSERTION,
        rpId = "example.com",
        error = Error.DeviceNotConfiguredError,
        onRetry = {},
      )
    }
}
