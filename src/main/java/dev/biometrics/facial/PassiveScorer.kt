/*
 * Loads two memory-mapped TensorFlow Lite models for crop scales 2.7 and 4.0 and averages their
 * probabilities for one face; close must be called to release the interpreters.
 */
package dev.biometrics.facial

import android.content.res.AssetManager
import java.io.Closeable
import java.nio.channels.FileChannel
import org.tensorflow.lite.Interpreter

/** Two-scale MiniFASNet ensemble; scoring throws if any model's output is not finite. */
internal class PassiveScorer(assets: AssetManager) : Closeable {
    private val models = mutableListOf<Pair<Double, Interpreter>>()

    init {
        try {
            for ((scale, name) in listOf(2.7 to "2_7", 4.0 to "4_0")) {
                assets.openFd("facial/minifasnet_scale_$name.tflite").use { asset ->
                    val buffer = asset.createInputStream().use { stream ->
                        stream.channel.map(
                            FileChannel.MapMode.READ_ONLY,
                            asset.startOffset,
                            asset.declaredLength,
                        )
                    }
                    models += scale to Interpreter(buffer)
                }
            }
        } catch (error: Throwable) {
            // Interpreters already created are closed before the error propagates.
            close()
            throw error
        }
    }

    /** Live probability averaged across the models. */
    fun score(frame: Frame, face: Box): Double {
        // Each model gets its own crop scale, so the same box yields two differently framed
        // inputs.
        val probabilities = models.map { (scale, model) ->
            val logits = Array(1) { FloatArray(3) }
            model.run(frame.crop(face, scale), logits)
            // Subtracting the largest logit keeps the softmax finite; the share of index 1 is
            // returned, e.g. logits 0, 2, 0 give 7.39 / 9.39 ≈ 0.79.
            val peak = logits[0].max()
            val exp = logits[0].map { kotlin.math.exp((it - peak).toDouble()) }
            (exp[1] / exp.sum()).also { check(it.isFinite()) }
        }
        return probabilities.average()
    }

    override fun close() = models.forEach { it.second.close() }
}
