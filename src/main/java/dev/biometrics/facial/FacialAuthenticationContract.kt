/*
 * Launches CaptureActivity in its remote flow for a FacialSession and turns the status, approval
 * and reason extras into a FacialAuthenticationResult.
 */
package dev.biometrics.facial

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class FacialAuthenticationContract :
    ActivityResultContract<FacialSession, FacialAuthenticationResult>() {
    override fun createIntent(context: Context, input: FacialSession): Intent =
        Intent(context, CaptureActivity::class.java)
            .putExtra("dev.biometrics.stream", input.endpoint)
            .putExtra("dev.biometrics.token", input.token)
            .putExtra("dev.biometrics.start", input.start.toByteArray())

    override fun parseResult(resultCode: Int, intent: Intent?): FacialAuthenticationResult {
        // A screen closed without setting a result counts as cancelled.
        if (resultCode == Activity.RESULT_CANCELED || intent == null) {
            return FacialAuthenticationResult(AuthenticationStatus.CANCELLED, null, null)
        }
        val name = intent.getStringExtra("dev.biometrics.status")
        // A missing or unknown status name yields ERROR.
        return FacialAuthenticationResult(
            AuthenticationStatus.entries.find { it.name == name } ?: AuthenticationStatus.ERROR,
            intent.getStringExtra("dev.biometrics.approval"),
            intent.getStringExtra("dev.biometrics.reason"),
        )
    }
}
