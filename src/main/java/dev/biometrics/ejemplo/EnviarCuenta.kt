/*
 * Fetches the bank account through the API's banco client.
 */
package dev.biometrics.ejemplo

internal suspend fun MainActivity.enviarCuenta(): Cuenta = api.banco().cuenta()
