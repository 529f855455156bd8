package dev.biometrics.ejemplo

/** Una línea de la orden: producto, precio y cantidad. */
class Linea(val id: String, val nombre: String, val imagen: String, val precio: Long, val cantidad: Int)
