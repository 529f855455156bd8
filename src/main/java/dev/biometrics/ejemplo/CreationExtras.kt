/*
 * Picks the ViewModel creation extras: the producer's result if one is given, otherwise the
 * activity's defaults.
 */
package dev.biometrics.ejemplo

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal fun ComponentActivity.creationExtras(extrasProducer: (() -> CreationExtras)?) =
    extrasProducer?.invoke() ?: defaultViewModelCreationExtras
