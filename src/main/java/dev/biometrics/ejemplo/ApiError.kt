/*
 * A refusal from the biometric API, carrying its code (the gRPC status description).
 */
package dev.biometrics.ejemplo

class ApiError(val code: String) : Exception(code)
