/*
 * The pure rules under the local and streamed captures: Session's gestures, scores and deadline,
 * StreamFaceTrack's continuity, Signals' hint order and Frame's rotation-aware sampling.
 */
package dev.biometrics.facial

import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RulesTest {
    /** A well framed, neutral face. */
    private val frente = Signals(1, widthRatio = 0.5f, leftEye = 0.9f, rightEye = 0.9f, smile = 0.1f)
    private val neutra = "Mira al frente con expresión neutra"

    @Test
    fun eachGestureNeedsANeutralPoseFirst() {
        val s = Session(listOf(Gesture.LEFT, Gesture.SMILE, Gesture.RIGHT))
        s.update(frente, null, 0) // before start: ignored
        s.start(0)
        assertEquals("Paso 1 de 3 · $neutra", s.instruction)
        s.update(frente.copy(yaw = 30f), null, 1) // turned without the neutral pose
        assertEquals("Paso 1 de 3 · $neutra", s.instruction)
        s.update(frente, null, 2)
        assertEquals("Paso 1 de 3 · Gira la cabeza a tu izquierda", s.instruction)
        s.update(Signals(0), null, 3) // a hint sends the gesture back to neutral
        assertEquals("Paso 1 de 3 · $neutra", s.instruction)
        s.update(frente, null, 4)
        s.update(frente.copy(yaw = 30f), null, 5)
        assertEquals("Paso 2 de 3 · $neutra", s.instruction)
        // SMILE's neutral pose needs a smile reading under 0.35.
        s.update(frente.copy(smile = null), null, 6)
        s.update(frente.copy(smile = 0.9f), null, 7)
        assertEquals("Paso 2 de 3 · $neutra", s.instruction)
        s.update(frente, null, 8)
        s.update(frente.copy(smile = 0.9f), null, 9)
        assertEquals("Paso 3 de 3 · $neutra", s.instruction)
        assertNull(s.outcome)
    }

    @Test
    fun blinkAndNodNeedTheirPeakThenTheReturn() {
        val s = Session(listOf(Gesture.BLINK, Gesture.NOD))
        s.start(0)
        s.update(frente.copy(leftEye = null), null, 1) // a missing eye is not open
        assertEquals("Paso 1 de 2 · $neutra", s.instruction)
        s.update(frente, null, 2)
        s.update(frente.copy(leftEye = null, rightEye = null), null, 3) // nor closed
        s.update(frente, null, 4)
        assertEquals("Paso 1 de 2 · Parpadea", s.instruction)
        s.update(frente.copy(leftEye = 0.1f, rightEye = 0.1f), null, 5)
        assertEquals("Paso 1 de 2 · Parpadea", s.instruction)
        s.update(frente, null, 6)
        s.update(frente, null, 7)
        assertEquals("Paso 2 de 2 · Asiente con la cabeza", s.instruction)
        s.update(frente.copy(pitch = -3f), null, 8) // no peak yet
        s.update(frente.copy(pitch = -20f), null, 9)
        s.update(frente.copy(pitch = -10f), null, 10) // not back enough
        assertEquals("Paso 2 de 2 · Asiente con la cabeza", s.instruction)
        s.update(frente.copy(pitch = -3f), null, 11)
        assertEquals("Mantén el rostro centrado", s.instruction)
        assertNull(s.outcome) // no scores yet
    }

    /** A session whose only gesture, LEFT, is done while the given scores arrive. */
    private fun hechoCon(vararg puntajes: Double?) = Session(listOf(Gesture.LEFT)).apply {
        start(0)
        puntajes.forEachIndexed { i, p -> update(if (i == puntajes.lastIndex) frente.copy(yaw = 30f) else frente, p, i + 1L) }
    }

    @Test
    fun passiveScoresDecideByTheirMedian() {
        // Scores taken during the gestures count; four average their middle two: (0.69 + 0.71) / 2.
        assertEquals(FacialLivenessResult.PASSED, hechoCon(0.6, 0.95, 0.69, 0.71).outcome)
        // Out-of-range and non-finite scores are dropped, and the session waits for three.
        val s = hechoCon(1.0, Double.NaN, 1.5, -0.1, null)
        assertNull(s.outcome)
        s.update(frente, 0.6, 10)
        assertNull(s.outcome)
        s.update(frente, 0.6, 11) // median 0.6, though the mean is 0.73
        assertEquals(FacialLivenessResult.LOW_PASSIVE_SCORE, s.outcome)
        s.update(frente, 1.0, 12)
        s.checkTime(100_000)
        assertEquals(FacialLivenessResult.LOW_PASSIVE_SCORE, s.outcome)
    }

    @Test
    fun eachStepHasItsOwnDeadline() {
        val s = Session(listOf(Gesture.LEFT, Gesture.RIGHT))
        s.start(0)
        s.update(frente, null, 5_000)
        s.update(frente.copy(yaw = 30f), null, 11_999)
        s.checkTime(23_998)
        assertNull(s.outcome)
        s.update(frente, null, 23_999)
        assertEquals(FacialLivenessResult.TIMED_OUT, s.outcome)
    }

    @Test
    fun streamTrackRecoversOnlyWithinTheWindow() {
        val t = StreamFaceTrack()
        assertEquals(StreamFaceTrack.State.MISSING_FACE, t.observe(0, null, 0, true)) // nothing to recover yet
        assertEquals(StreamFaceTrack.State.MISSING_ID, t.observe(1, null, 0, true))
        assertEquals(StreamFaceTrack.State.MULTIPLE_FACES, t.observe(2, 7, 0, true))
        assertEquals(StreamFaceTrack.State.TRACKED, t.observe(1, 7, 1_000, true))
        assertEquals(StreamFaceTrack.State.RECOVERING, t.observe(0, null, 1_500, true))
        assertEquals(StreamFaceTrack.State.RECOVERING, t.observe(1, null, 1_700, true))
        assertEquals(StreamFaceTrack.State.TRACKED, t.observe(1, 7, 1_700, true))
        assertEquals(StreamFaceTrack.State.MISSING_FACE, t.observe(0, null, 1_800, false))
        assertEquals(StreamFaceTrack.State.RECOVERING, t.observe(0, null, 2_000, true))
        assertEquals(StreamFaceTrack.State.GAP_EXPIRED, t.observe(1, 7, 2_401, true))
    }

    @Test
    fun streamTrackRefusesAnotherIdEvenWhileRecovering() {
        val t = StreamFaceTrack()
        t.observe(1, 7, 0, true)
        t.observe(0, null, 100, true)
        assertEquals(StreamFaceTrack.State.CHANGED_ID, t.observe(1, 8, 200, true))
    }

    @Test
    fun signalsHintFollowsItsOrder() {
        assertEquals("Coloca tu rostro frente a la cámara", Signals(0).hint)
        assertEquals("Solo una persona en el encuadre", Signals(2, widthRatio = 0.1f, offset = 0.5f).hint)
        assertEquals("Acércate a la cámara", Signals(1, widthRatio = 0.2f, offset = 0.3f).hint)
        assertEquals("Centra tu rostro", Signals(1, widthRatio = 0.3f, offset = 0.3f).hint)
        assertNull(Signals(1, widthRatio = 0.25f, offset = 0.25f).hint)
    }

    @Test
    fun cropSamplesTheSensorPixelForEachRotation() {
        // An 8x6 sensor frame, rows padded to 10 bytes after a 3-byte prefix, each luma byte
        // y * 16 + x; neutral chroma makes every channel equal the luma.
        val ancho = 8
        val alto = 6
        val luma = ByteBuffer.allocate(3 + 10 * alto)
        for (y in 0 until alto) for (x in 0 until ancho) luma.put(3 + 10 * y + x, (y * 16 + x).toByte())
        luma.position(3)
        val croma = ByteBuffer.wrap(ByteArray(10 * alto) { 128.toByte() })
        // A one-cell crop of the 2x2 box at upright (0, 1) samples upright pixel (1, 2). The
        // rotation turns the sensor clockwise to upright: at 90 that pixel is the sensor's column
        // 2, row 1 from the bottom.
        for ((rotacion, sensor) in listOf(0 to (1 to 2), 90 to (2 to 4), 180 to (6 to 3), 270 to (5 to 1))) {
            val frame = Frame(ancho, alto, rotacion, Plane(luma, 10, 1), Plane(croma, 10, 2), Plane(croma, 10, 2))
            val celda = frame.crop(Box(0, 1, 2, 3), 1.0, size = 1)
            val esperado = (sensor.second * 16 + sensor.first).toFloat()
            assertEquals("rotation $rotacion", List(3) { esperado }, List(3) { celda.float })
        }
    }
}
