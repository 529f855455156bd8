/*
 * Outcomes of a remote capture; CaptureActivity returns the constant's name and the API's decisions
 * carry one of these names, so renaming one changes parsing.
 */
package dev.biometrics.facial

enum class AuthenticationStatus {
    ENROLLED,
    AUTHENTICATED,
    DENIED,
    CANCELLED,
    RETRY,
    ERROR,
}
