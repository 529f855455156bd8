/*
 * Reuses the liveness contract's intent and result parsing, adds a capture flag to the launch, and
 * requires a non-empty JPEG extra when the check passes.
 */
package dev.biometrics.facial

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class FacialCaptureContract : ActivityResultContract<Unit, FacialCaptureResult>() {
    override fun createIntent(context: Context, input: Unit): Intent =
        FacialLivenessContract()
            .createIntent(context, Unit)
            .putExtra(CAPTURE, true)

    override fun parseResult(resultCode: Int, intent: Intent?): FacialCaptureResult {
        val result = FacialLivenessContract().parseResult(resultCode, intent)
        // Any result other than PASSED is passed through with no image.
        if (result != FacialLivenessResult.PASSED) return FacialCaptureResult(result, null)
        val jpeg = intent?.getByteArrayExtra(JPEG)
        // A pass whose image bytes are missing or zero length is downgraded to INVALID_RESULT.
        return if (jpeg == null || jpeg.isEmpty()) {
            FacialCaptureResult(FacialLivenessResult.INVALID_RESULT, null)
        } else {
            FacialCaptureResult(result, jpeg)
        }
    }

    companion object {
        const val CAPTURE = "dev.biometrics.facial.capture"
        const val JPEG = "dev.biometrics.facial.jpeg"
    }
}
