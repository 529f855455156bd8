/*
 * Launches CaptureActivity and turns its result code plus a string extra into a
 * FacialLivenessResult.
 */
package dev.biometrics.facial

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class FacialLivenessContract : ActivityResultContract<Unit, FacialLivenessResult>() {
    override fun createIntent(context: Context, input: Unit): Intent =
        Intent(context, CaptureActivity::class.java)

    override fun parseResult(resultCode: Int, intent: Intent?): FacialLivenessResult =
        when (resultCode) {
            // Cancellation maps to CANCELLED whatever extras are present.
            Activity.RESULT_CANCELED -> FacialLivenessResult.CANCELLED
            Activity.RESULT_OK -> {
                val name = intent?.getStringExtra(RESULT)
                // The extra must equal a constant name exactly, e.g. "PASSED"; a missing,
                // misspelled or differently cased name yields INVALID_RESULT.
                FacialLivenessResult.entries.find { it.name == name }
                    ?: FacialLivenessResult.INVALID_RESULT
            }

            else -> FacialLivenessResult.INVALID_RESULT
        }

    companion object {
        const val RESULT = "dev.biometrics.facial.RESULT"
    }
}
