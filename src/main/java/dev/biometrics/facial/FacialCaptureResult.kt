/*
 * Holds a liveness result plus JPEG bytes; FacialCaptureContract fills the bytes only on PASSED.
 */
package dev.biometrics.facial

class FacialCaptureResult(
    val result: FacialLivenessResult,
    val jpeg: ByteArray?,
)
