/*
 * Holds one order's values read-only; referencia is the only field that may be null.
 */
package dev.biometrics.ejemplo

internal class Orden(
    val id: String,
    val comercio: String,
    val items: List<Linea>,
    val subtotal: Long,
    val envio: Long,
    val total: Long,
    val estado: String,
    val saldo: Long,
    val referencia: String?,
    val expira: String,
    val numero: String,
)
