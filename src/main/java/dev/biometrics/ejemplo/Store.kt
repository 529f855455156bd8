/*
 * Gives module code the activity's ViewModelStore, which holds its ViewModels.
 */
package dev.biometrics.ejemplo

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal fun ComponentActivity.store(): ViewModelStore = viewModelStore
