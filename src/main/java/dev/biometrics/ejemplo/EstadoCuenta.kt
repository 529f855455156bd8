package dev.biometrics.ejemplo

/** Perfil de la cuenta, si lo hay, y si ya está enrolada. */
class EstadoCuenta(val perfil: Perfil?, val enrolado: Boolean)
