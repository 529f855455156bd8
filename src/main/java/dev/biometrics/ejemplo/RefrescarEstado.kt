/*
 * Refreshes the account status by requesting EstadoCuenta from the API again.
 */
package dev.biometrics.ejemplo

suspend fun MainActivity.refrescarEstado(): EstadoCuenta = api.estado()
