/*
 * Exposes the activity's default ViewModel provider factory to code in this module.
 */
package dev.biometrics.ejemplo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal fun ComponentActivity.defaultFactory(): ViewModelProvider.Factory =
    defaultViewModelProviderFactory
