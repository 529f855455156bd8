/*
 * Runs face detection on each camera frame and turns the result into callbacks, in one of two
 * modes. With a CaptureStream, frames go to the stream for offering and optional guide geometry,
 * and tracking may be enforced through StreamFaceTrack. Without one, each frame yields Signals, a
 * throttled passive score and at most one JPEG portrait through report. Detectors and the scorer
 * are built lazily on the first frame and released by close. Any exception sets the failed latch,
 * so every later frame is ignored.
 */
package dev.biometrics.facial

import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.SystemClock
import android.util.Log
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import java.io.ByteArrayOutputStream
import java.io.Closeable
import kotlin.math.abs

/** Analiza cada fotograma de la cámara con ML Kit Face Detection. */
internal class FrameAnalyzer(
    private val assets: AssetManager,
    private val captureRequested: Boolean,
    private val stream: CaptureStream? = null,
    private val geometry: (FaceGeometry?, Int) -> Unit,
    private val ready: () -> Unit,
    /** Resultado del fotograma: señales, score pasivo (o null si no se evaluó), tiempo y retrato opcional. */
    private val report: (Signals, Double?, Long, ByteArray?) -> Unit,
    private val fail: (FacialLivenessResult) -> Unit
) : ImageAnalysis.Analyzer, Closeable {

    private var detector: FaceDetector? = null
    private var contourDetector: FaceDetector? = null
    /** Se crea en el primer fotograma; si el modelo no carga se informa MODEL_ERROR. */
    private var scorer: PassiveScorer? = null
    /**
     * Once set, analyze returns at once for every later frame; it is only set just before fail is
     * called.
     */
    private var failed = false
    private var firstFrame = true
    private var captured = false
    private var trackedId: Int? = null
    /**
     * Starting at -400 makes now - lastScore at least 400 on the first frame, because
     * elapsedRealtime is never negative, so the first eligible frame is scored at once;
     * lastContour at -160 works the same way.
     */
    private var lastScore = -400L
    private var lastContour = -160L
    private var lastImageMs: Long? = null
    private val streamTrack = StreamFaceTrack()
    // Indica si el seguimiento se está recuperando; evita repetir el aviso en cada fotograma.
    private var recovering = false

    @OptIn(ExperimentalGetImage::class)
    override fun analyze(image: ImageProxy) {
        val t0 = SystemClock.elapsedRealtime()
        // faceStage holds the result reported if an exception is thrown; it starts as MODEL_ERROR
        // because scorer construction is the first step that can fail.
        var faceStage = FacialLivenessResult.MODEL_ERROR
        try {
            if (failed) return
            if (stream == null && scorer == null) scorer = PassiveScorer(assets)
            faceStage = FacialLivenessResult.DETECTOR_ERROR
            val offlineStream = stream?.enrollment == true
            // The ImageProxy timestamp is in nanoseconds; dividing by 1_000_000 gives milliseconds
            // for the gap log and StreamFaceTrack.
            val imageMs = image.imageInfo.timestamp / 1_000_000L
            if (offlineStream) {
                lastImageMs?.let { previous ->
                    if (imageMs - previous > 700L) {
                        Log.i(
                            "FacialCapture",
                            "Intervalo de entrada al analizador=${imageMs - previous}ms"
                        )
                    }
                }
                lastImageMs = imageMs
            }
            if (detector == null) {
                val options = FaceDetectorOptions.Builder()
                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                    .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                    .setMinFaceSize(0.15f)
                // Tracking ids are only requested when portrait capture or a stream needs to
                // compare faces across frames.
                if (captureRequested || stream != null) {
                    // tracking id para detectar si la cara cambió.
                    options.enableTracking()
                }
                detector = FaceDetection.getClient(options.build())
            }
            // A missing media image skips the frame, and the finally block still closes it.
            val media = image.image ?: return
            val rotation = image.imageInfo.rotationDegrees
            val input = InputImage.fromMediaImage(media, rotation)
            // Tasks.await blocks the analyzer thread until detection finishes, so detection runs
            // in step with frames.
            val faces = Tasks.await(detector!!.process(input))
            if (firstFrame) {
                firstFrame = false
                ready()
            }
            val now = SystemClock.elapsedRealtime()
            // singleOrNull yields null both for no face and for several faces; faces.size tells
            // the two cases apart.
            val face = faces.singleOrNull()
            if (stream != null) {
                if (stream.tracking) {
                    when (
                        val state = streamTrack.observe(
                            count = faces.size,
                            id = face?.trackingId,
                            time = imageMs,
                            allowRecovery = true
                        )
                    ) {
                        StreamFaceTrack.State.RECOVERING -> {
                            // The recovering flag limits the log and the cleared guide to the
                            // first frame of each recovery run.
                            if (!recovering) {
                                Log.i(
                                    "FacialCapture",
                                    "Captura: recuperando seguimiento, rostros=${faces.size}"
                                )
                                if (stream.hasVisualGuide) geometry(null, faces.size)
                            }
                            recovering = true
                            // Returning here means frames are not offered to the stream while
                            // tracking is being recovered.
                            return
                        }
                        StreamFaceTrack.State.TRACKED -> {
                            if (recovering) Log.i("FacialCapture", "Captura: seguimiento recuperado")
                            recovering = false
                        }
                        else -> {
                            // Any state other than RECOVERING or TRACKED ends the session as
                            // FACE_CHANGED.
                            Log.i("FacialCapture", "Seguimiento interrumpido causa=$state")
                            failed = true
                            fail(FacialLivenessResult.FACE_CHANGED)
                            return
                        }
                    }
                }
                // The encoder is passed as a lambda, so a JPEG is built only if offer invokes it.
                stream.offer(imageMs) { encodePortrait(image) }
                // Geometry is throttled to one update every 160 ms. The timestamp is updated
                // before the no-face check, so reports of a missing face are throttled too.
                if (stream.hasVisualGuide && now - lastContour >= 160L) {
                    lastContour = now
                    if (face == null) {
                        geometry(null, faces.size)
                        return
                    }
                    if (contourDetector == null) {
                        contourDetector = FaceDetection.getClient(
                            FaceDetectorOptions.Builder()
                                .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
                                .build()
                        )
                    }
                    // A second detector with contours runs on the same InputImage, and only when
                    // the guide is due, to keep the fast detector light.
                    val contour = Tasks.await(contourDetector!!.process(input)).firstOrNull()
                    geometry(FaceGeometry.from(face, contour, image), faces.size)
                }
                // In stream mode analyze always returns here, so report is never called.
                return
            }

            // A partir del primer captura no se acepta ningún rostro distinto.
            if (captureRequested && trackedId != null && face?.trackingId != trackedId) {
                failed = true
                fail(FacialLivenessResult.FACE_CHANGED)
                return
            }

            if (face == null) {
                report(Signals(count = faces.size), null, now, null)
                return
            }

            // Planos YUV del fotograma.
            val planes = image.planes.map { p ->
                Plane(p.buffer, p.rowStride, p.pixelStride)
            }
            // The Y, U and V planes are taken as the first three planes of the image.
            val frame = Frame(
                width = image.width,
                height = image.height,
                rotation = rotation,
                yPlane = planes[0],
                uPlane = planes[1],
                vPlane = planes[2]
            )

            val box = face.boundingBox
            val uw = frame.uprightWidth
            val uh = frame.uprightHeight
            val ratio = box.width().toFloat() / uw
            // Example: a box centred at (300, 320) in a 480x640 upright frame gives max(60, 0) /
            // 480 = 0.125.
            val offset = maxOf(
                abs(box.exactCenterX() - uw / 2f),
                abs(box.exactCenterY() - uh / 2f)
            ) / uw

            val signals = Signals(
                count = 1,
                widthRatio = ratio,
                offset = offset,
                yaw = face.headEulerAngleY,
                pitch = face.headEulerAngleX,
                leftEye = face.leftEyeOpenProbability,
                rightEye = face.rightEyeOpenProbability,
                smile = face.smilingProbability
            )

            var score: Double? = null
            // Scoring runs only when Signals gives no hint and 400 ms have passed. faceStage
            // switches back so a scorer failure reports MODEL_ERROR.
            if (signals.hint == null && now - lastScore >= 400L) {
                faceStage = FacialLivenessResult.MODEL_ERROR
                score = scorer!!.score(
                    frame,
                    Box(box.left, box.top, box.right, box.bottom)
                )
                lastScore = now
            }

            var portrait: ByteArray? = null
            // Example: score 0.72, yaw 10, pitch -5, with a tracking id and no earlier capture,
            // captures the portrait; yaw 13 would not.
            if (
                captureRequested && !captured &&
                face.trackingId != null && score != null &&
                score >= 0.7 &&
                abs(signals.yaw) < 12f && abs(signals.pitch) < 12f
            ) {
                portrait = encodePortrait(image)
                captured = true
                // Storing the id locks the session to this face for the check above.
                trackedId = face.trackingId
            }

            report(signals, score, now, portrait)
        } catch (error: Exception) {
            failed = true
            fail(faceStage)
        } catch (error: LinkageError) {
            failed = true
            fail(faceStage)
        } finally {
            // The image is always closed, including after early returns, so CameraX can deliver
            // the next frame.
            image.close()
            val analysisMs = SystemClock.elapsedRealtime() - t0
            val offlineStream = stream?.enrollment == true
            if (offlineStream && analysisMs > 700L) {
                Log.i("FacialCapture", "Análisis de fotograma=${analysisMs}ms")
            }
        }
    }

    private fun encodePortrait(image: ImageProxy): ByteArray {
        val bitmap = image.toBitmap()
        val matrix = Matrix()
        if (stream != null) {
            val longSide = maxOf(bitmap.width, bitmap.height)
            // Example: a 1920x1080 bitmap scales by 720/1920 = 0.375 to 720x405; smaller images
            // keep scale 1 and are never enlarged.
            val scale = (720f / longSide).coerceAtMost(1f)
            matrix.setScale(scale, scale)
        }
        // postRotate applies the rotation after the scale, producing an upright bitmap.
        matrix.postRotate(image.imageInfo.rotationDegrees.toFloat())

        val upright = Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        )
        try {
            // Quality falls step by step until the JPEG fits in 122880 bytes (120 KiB).
            for (quality in listOf(85, 65, 45, 30)) {
                val output = ByteArrayOutputStream()
                check(upright.compress(Bitmap.CompressFormat.JPEG, quality, output))
                if (output.size() <= 122880) return output.toByteArray()
            }
        } finally {
            // createBitmap may return the source bitmap itself, so the identity check avoids
            // recycling it twice.
            if (upright !== bitmap) upright.recycle()
            bitmap.recycle()
        }
        // When called directly from analyze, this exception reaches the Exception catch there and
        // is reported with the current faceStage.
        error("El retrato excede el tamaño permitido")
    }

    override fun close() {
        // Closing releases the detectors' and scorer's resources; fields stay non-null, so the
        // analyzer must not be used afterwards.
        detector?.close()
        contourDetector?.close()
        scorer?.close()
    }
}
