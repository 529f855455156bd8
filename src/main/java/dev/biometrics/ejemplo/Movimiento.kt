package dev.biometrics.ejemplo

/** Un movimiento del extracto. */
internal class Movimiento(
    val fecha: String,
    val descripcion: String,
    val categoria: String,
    val monto: Long,
)
