/*
 * Refreshes the Cuenta by calling the API's banco client again.
 */
package dev.biometrics.ejemplo

internal suspend fun MainActivity.refrescarCuenta(): Cuenta = api.banco().cuenta()
