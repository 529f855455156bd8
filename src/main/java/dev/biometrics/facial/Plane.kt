/*
 * Reads unsigned pixel bytes from a strided plane, with offsets counted from the buffer's position
 * at construction.
 */
package dev.biometrics.facial

import java.nio.ByteBuffer

internal class Plane(
    private val bytes: ByteBuffer,
    private val rowStride: Int,
    private val pixelStride: Int,
) {
    private val start = bytes.position()

    fun sample(x: Int, y: Int): Int = bytes.get(start + rowStride * y + pixelStride * x).toInt() and 0xff
}
