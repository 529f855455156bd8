/*
 * Liveness outcomes; FacialLivenessContract matches result extras against these constant names, so
 * renaming one changes parsing.
 */
package dev.biometrics.facial

enum class FacialLivenessResult {
    PASSED,
    LOW_PASSIVE_SCORE,
    TIMED_OUT,
    CANCELLED,
    PERMISSION_DENIED,
    CAMERA_UNAVAILABLE,
    DETECTOR_ERROR,
    MODEL_ERROR,
    INVALID_RESULT,
    FACE_CHANGED,
    PORTRAIT_UNAVAILABLE,
}
