/*
 * Runs a three-gesture active-liveness challenge while collecting passive scores. Callers call
 * start, then pass each frame's face signals and optional score to update; checkTime lets a
 * timeout fire without frames. Each gesture needs a neutral pose before the movement, and once
 * outcome is set it never changes.
 */
package dev.biometrics.facial

import java.security.SecureRandom
import kotlin.math.abs
import kotlin.math.roundToInt

/** Pure state machine for the active-liveness flow; no camera or ML dependencies. */
internal class Session(
    private val sequence: List<Gesture> = Gesture.entries.shuffled(SecureRandom()).take(3),
) {
    private var step = 0
    private var neutral = false
    private var peak = false
    private val samples = mutableListOf<Double>()
    /**
     * MAX_VALUE means not started, so update ignores frames until start runs.
     */
    private var deadline = Long.MAX_VALUE
    var outcome: FacialLivenessResult? = null
        private set

    val instruction: String
        get() = sequence.getOrNull(step)?.let {
            "Paso ${step + 1} de ${sequence.size} · ${if (neutral) it.instruction else "Mira al frente con expresión neutra"}"
        } ?: "Mantén el rostro centrado"

    fun start(now: Long) {
        // Completing a gesture calls this again, so TIMEOUT applies to each step rather than to
        // the whole flow.
        deadline = now + TIMEOUT
    }

    fun checkTime(now: Long) {
        if (outcome == null && now >= deadline) outcome = FacialLivenessResult.TIMED_OUT
    }

    fun update(face: Signals, score: Double?, now: Long) {
        checkTime(now)
        if (outcome != null || deadline == Long.MAX_VALUE) return
        // A hint sends the current gesture back to its neutral phase.
        if (face.hint != null) {
            neutral = false
            peak = false
            return
        }
        if (score != null && score.isFinite() && score in 0.0..1.0) samples += score
        val gesture = sequence.getOrNull(step)
        if (gesture != null && completed(gesture, face)) {
            ++step
            neutral = false
            peak = false
            start(now)
        }
        // After the last gesture the session keeps waiting, still under the deadline, until three
        // valid scores exist.
        if (step == sequence.size && samples.size >= 3) {
            val sorted = samples.sorted()
            // Averages the two middle values, e.g. 0.9, 0.6, 0.8, 0.7 give 0.75, which passes;
            // rounding at four decimals lets 0.69996 pass too.
            val median = (sorted[(sorted.size - 1) / 2] + sorted[sorted.size / 2]) / 2
            outcome = if ((median * 10_000).roundToInt() >= 7_000) {
                FacialLivenessResult.PASSED
            } else {
                FacialLivenessResult.LOW_PASSIVE_SCORE
            }
        }
    }

    private fun completed(gesture: Gesture, face: Signals): Boolean {
        // Missing eye values count as closed here but as open for the blink peak, so a blink needs
        // both readings.
        val eyesOpen = (face.leftEye ?: 0f) > 0.6f && (face.rightEye ?: 0f) > 0.6f
        if (!neutral) {
            // Neutral also needs open eyes before BLINK and a present smile under 0.35 before
            // SMILE; the frame that reaches neutral never completes the gesture.
            val neutralNow = abs(face.yaw) < 12 && abs(face.pitch) < 12 && when (gesture) {
                Gesture.BLINK -> eyesOpen
                Gesture.SMILE -> (face.smile ?: 1f) < 0.35f
                else -> true
            }
            neutral = neutralNow
            return false
        }
        return when (gesture) {
            Gesture.BLINK -> {
                // Blink and nod are two-phase: peak records the extreme, then completion needs a
                // return, e.g. pitch below -15 and later above -6.
                if ((face.leftEye ?: 1f) < 0.25f && (face.rightEye ?: 1f) < 0.25f) peak = true
                peak && eyesOpen
            }

            Gesture.SMILE -> (face.smile ?: 0f) > 0.8f
            Gesture.LEFT -> face.yaw > 25
            Gesture.RIGHT -> face.yaw < -25
            Gesture.NOD -> {
                if (face.pitch < -15) peak = true
                peak && face.pitch > -6
            }
        }
    }

    private companion object {
        const val TIMEOUT = 12_000L
    }
}
