/*
 * Marks a view as an accessibility heading on Android P and later only; on earlier versions the
 * call does nothing.
 */
package dev.biometrics.ejemplo

import android.os.Build
import android.view.View

fun View.accessibilityHeading() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        isAccessibilityHeading = true
    }
}
