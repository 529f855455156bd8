package dev.biometrics.ejemplo

/** Persona registrada en la API: nombre y cédula. */
class Perfil(val nombre: String, val cedula: String)
