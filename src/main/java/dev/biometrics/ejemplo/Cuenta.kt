/*
 * Plain account holder record with balance and movement history.
 */
package dev.biometrics.ejemplo

internal class Cuenta(
    val titular: String,
    val cedula: String,
    val numero: String,
    val saldo: Long,
    val movimientos: List<Movimiento>,
)
