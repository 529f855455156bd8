/*
 * Refreshes the Cuenta by calling the API's banco client again.
 */
package dev.biometrics.ejemplo

suspend fun MainActivity.refrescarCuenta(): Cuenta = api.banco().cuenta()
