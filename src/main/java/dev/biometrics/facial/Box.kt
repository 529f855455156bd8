/*
 * A face box in upright frame pixels, as Frame.crop and PassiveScorer read it.
 */
package dev.biometrics.facial

internal class Box(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    val width get() = right - left
    val height get() = bottom - top
}
