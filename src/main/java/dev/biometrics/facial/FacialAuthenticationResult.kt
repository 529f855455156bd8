/*
 * Pairs an authentication status with optional approval and reason text.
 */
package dev.biometrics.facial

class FacialAuthenticationResult(
    val status: AuthenticationStatus,
    val approval: String?,
    val reason: String?,
)
