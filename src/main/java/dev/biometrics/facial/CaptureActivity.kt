/*
 * Runs a front-camera face capture screen whose liveness decision is made either locally by
 * Session or remotely through a CaptureStream, depending on whether a stream URL came in the
 * intent. onCreate builds the whole view tree in code and gets camera permission. openCamera then
 * waits for layout and binds a preview and a FrameAnalyzer that share the viewfinder's viewport.
 * Analyzer and stream callbacks hop to the main thread, where they update the overlay, status
 * line, progress bar and message. Every exit goes through finishWith or finishRemote, which set
 * finished once, so any later callback returns early and the result is set only once.
 */
package dev.biometrics.facial

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import dev.biometrics.rpc.Start
import java.util.concurrent.Executors

class CaptureActivity : ComponentActivity() {

    /**
     * Read once from the intent and false when absent. When true, a local PASSED is only returned
     * with a portrait, and frame decisions are held back until a portrait has arrived.
     */
    private val captureRequested by lazy {
        intent.getBooleanExtra(FacialCaptureContract.CAPTURE, false)
    }

    // Conexión con el servicio continuo: si viene, el challenge y la decisión
    // son del servicio; si no, se usa el flujo local.
    private val streamUrl by lazy {
        intent.getStringExtra("dev.biometrics.stream")
    }
    /** Instrucción del servidor, conservada para mostrarla entre frases de framing. */
    private var serverInstruction = ""

    /**
     * All frame analysis runs serially on this one thread. onDestroy queues the analyzer's close
     * here, so it runs after any frame already being analyzed.
     */
    private val worker = Executors.newSingleThreadExecutor()
    /**
     * Main-thread handler that drives tick and startupTimeout; onDestroy clears both with
     * removeCallbacksAndMessages(null).
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Local decision state. It is only started, and only polled by tick, when there is no stream.
     */
    private val session = Session()

    // UI
    private lateinit var viewfinder: PreviewView
    /**
     * Stays GONE until the stream delivers its first guide.
     */
    private lateinit var overlay: EnrollmentOverlay
    /** Texto de información operativa del estado actual. */
    private lateinit var progress: TextView
    /** Progreso lineal del enrolamiento (0-100). */
    private lateinit var stepProgress: ProgressBar
    /**
     * Shows framingHint first, otherwise serverInstruction; in the local flow it shows
     * signals.hint or session.instruction.
     */
    private lateinit var message: TextView
    /** Último paso confirmado; evita repetir el efecto háptico en cada frame. */
    private var confirmedSteps = 0
    /** Total de pasos del enrolamiento (ángulos + gestos). */
    private var enrollmentSteps = 0
    /** El servidor procesa la captura: se ignora la geometría local. */
    private var finalizing = false
    /** Última pista de centrado del óvalo; tiene prioridad sobre las frases del servidor. */
    private var framingHint: String? = null

    // CameraX
    private var provider: ProcessCameraProvider? = null
    /**
     * preview and analysis are kept so onDestroy unbinds exactly the use cases this screen bound.
     */
    private var preview: Preview? = null
    private var analysis: ImageAnalysis? = null
    private var analyzer: FrameAnalyzer? = null
    /**
     * Non-null only in the remote flow, once open has been called on it.
     */
    private var stream: CaptureStream? = null

    /** Retrato del último cuadro con foto; se devuelve en el resultado si se pidió. */
    private var portrait: ByteArray? = null

    /**
     * Set once openCamera commits, which blocks double binding. onStop only cancels once this is
     * set, so a stop before the camera starts, such as while permission is being requested, does
     * not end the capture.
     */
    private var cameraRequested = false
    /**
     * Set only by finishWith or finishRemote. Every callback checks it so nothing runs after the
     * result has been set.
     */
    private var finished = false

    /**
     * Registered while the object is constructed, as the activity-result API requires registration
     * before the activity starts. Denial ends with PERMISSION_DENIED.
     */
    private val permission = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted -> if (granted) openCamera() else finishWith(FacialLivenessResult.PERMISSION_DENIED) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Si Android la retira, no existen el challenge ni la foto que pudieron
        // perderse: no se reconstruye un estado de seguridad.
        if (savedInstanceState != null) {
            // In the remote flow this reaches finishRemote with status CANCELLED.
            finishWith(FacialLivenessResult.CANCELLED)
            return
        }

        // Keeps the display on for the whole capture.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val brand = Color.rgb(164, 255, 223)
        val root = LinearLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            orientation = LinearLayout.VERTICAL
            fitsSystemWindows = true
        }

        viewfinder = PreviewView(this).apply {
            // COMPATIBLE makes PreviewView render through a TextureView rather than a SurfaceView.
            implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        }
        overlay = EnrollmentOverlay(this).apply {
            visibility = View.GONE
            importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        val cameraSurface = FrameLayout(this).apply {
            addView(viewfinder)
            addView(this@CaptureActivity.overlay)
        }
        // Height 0 with weight 1 gives the camera surface all the height left over after the panel
        // and the cancel button.
        root.addView(cameraSurface, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f,
        ))

        val panel = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(20), dp(16), dp(20), dp(12))
        }
        progress = TextView(this).apply {
            visibility = View.GONE
            textSize = 13f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.rgb(149, 203, 181))
            // A polite live region makes screen readers announce status changes without
            // interrupting.
            accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_POLITE
        }
        panel.addView(progress)

        stepProgress = ProgressBar(
            this, null, android.R.attr.progressBarStyleHorizontal
        ).apply {
            visibility = View.GONE
            // Matches the percentage computed from the guide's completed steps.
            max = 100
            progressTintList = ColorStateList.valueOf(brand)
            progressBackgroundTintList =
                ColorStateList.valueOf(Color.rgb(42, 71, 59))
        }
        panel.addView(stepProgress, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dp(5),
        ).apply {
            topMargin = dp(10)
            bottomMargin = dp(10)
        })

        message = TextView(this).apply {
            textSize = 21f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(brand)
            text = "Preparando la cámara…"
            accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_POLITE
            setPadding(0, dp(4), 0, 0)
        }
        panel.addView(message)
        root.addView(panel, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ))

        val cancelButton = Button(this).apply {
            text = "Cancelar"
            isAllCaps = false
            setOnClickListener { finishWith(FacialLivenessResult.CANCELLED) }
        }
        root.addView(cancelButton, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        ).apply {
            setMargins(dp(16), 0, dp(16), dp(8))
        })

        setContentView(root)

        // Skips the launcher when permission is already held, and goes straight to the camera.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera()
        } else {
            permission.launch(Manifest.permission.CAMERA)
        }
    }

    private fun openCamera() {
        // Both the permission callback and the layout retry end up here, so the guard makes the
        // setup run at most once.
        if (finished || isFinishing || isDestroyed || cameraRequested) return
        // viewPort is read below with requireNotNull and is only available once the view has a
        // size, so the call retries after layout.
        if (!viewfinder.isLaidOut) {
            viewfinder.post { openCamera() }
            return
        }
        cameraRequested = true
        // Cleared by onCameraReady. If the camera never reports ready within 20 seconds, the
        // screen ends with CAMERA_UNAVAILABLE.
        handler.postDelayed(startupTimeout, 20000L)

        val future = ProcessCameraProvider.getInstance(this)
        future.addListener({
            // The provider future can complete after the screen has already begun finishing.
            if (finished || isFinishing || isDestroyed) return@addListener
            try {
                val provider = future.get()
                this@CaptureActivity.provider = provider

                val preview = Preview.Builder().build().also {
                    it.setSurfaceProvider(viewfinder.surfaceProvider)
                }

                // KEEP_ONLY_LATEST drops older frames while the analyzer is busy, so it always
                // gets the newest frame.
                val analysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()

                // El flujo se abre antes del analizador, que lo recibe.
                val url = streamUrl
                if (url != null) {
                    val capture = CaptureStream(
                        {
                                // differentFace is stored as finalizing. While it is true,
                                // onGeometry returns early and the local framing hint is dropped.
                                msg, guide, differentFace -> runOnUiThread {
                            if (finished) return@runOnUiThread
                            finalizing = differentFace
                            if (guide != null) {
                                overlay.visibility = View.VISIBLE
                                overlay.update(guide)
                                // Angles plus gestures, for example 5 + 2 = 7 steps in total.
                                enrollmentSteps = guide.total + guide.gestures
                                // Triggers haptics only when the server's count of done steps goes
                                // up.
                                confirmSteps(guide.completed + guide.gesture)
                            }
                            // Order matters. With no guide the text is the verification line, then
                            // differentFace wins, then the angle phase. For example, total 5 and
                            // gesture 0 with that exact neutral-face msg gives "5 ángulos
                            // completos…", and gesture 1 of 2 gives "Gesto 2 de 2".
                            val statusText = when {
                                guide == null ->
                                    "Verificando tu identidad"
                                differentFace ->
                                    "Captura completada"
                                guide.phase == "angles" ->
                                    "Registrando tu rostro · Ángulos: " +
                                        "${guide.completed} de ${guide.total}"
                                guide.total > 0 && guide.gesture == 0 &&
                                    msg == "Mira al frente con expresión neutra" ->
                                        "${guide.total} ángulos completos · Vuelve despacio al frente"
                                guide.gesture < guide.gestures ->
                                    "Gesto ${guide.gesture + 1} de ${guide.gestures}"
                                else ->
                                    "Verificando tu presencia…"
                            }

                            progress.visibility = View.VISIBLE
                            // Text is only reassigned when it changes, so repeated guides do not
                            // keep resetting the live region.
                            if (progress.text != statusText) progress.text = statusText

                            stepProgress.visibility =
                                if (guide == null || enrollmentSteps <= 0) {
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                            if (guide != null && enrollmentSteps > 0) {
                                val done = guide.completed + guide.gesture
                                // For example, done 3 of 7 gives 300 / 7 = 42 in integer division;
                                // coerceIn caps the value at 100 if done ever goes past the total.
                                stepProgress.progress =
                                    (done * 100 / enrollmentSteps).coerceIn(0, 100)
                            }

                            // Mientras el servidor procesa, la pista local de
                            // centrado deja de mostrarse.
                            if (differentFace) framingHint = null
                            // The guide's own instruction wins when it is non-empty; otherwise the
                            // plain msg is used.
                            serverInstruction = msg.takeIf { guide?.instruction.isNullOrEmpty() }
                                ?: guide!!.instruction
                            // A local centering hint takes precedence over the server phrase.
                            val shownMessage = framingHint ?: serverInstruction
                            if (message.text != shownMessage) {
                                message.text = shownMessage
                            }
                        }
                    },
                        { status, approval, reason -> runOnUiThread {
                            // The remote verdict ends the screen on the main thread.
                            finishRemote(status, approval, reason)
                        } },
                    )
                    // The token and a Start message parsed from the intent's bytes are passed to
                    // the stream.
                    capture.open(
                        url,
                        intent.getStringExtra("dev.biometrics.token") ?: "",
                        Start.parseFrom(intent.getByteArrayExtra("dev.biometrics.start")),
                    )
                    stream = capture
                }

                // The analyzer receives the stream, which is null in the local flow.
                val frameAnalyzer = FrameAnalyzer(
                    assets,
                    captureRequested,
                    stream,
                    geometry = { geometry, snappedToEyes ->
                        runOnUiThread {
                            // Geometry is ignored once the server is processing the capture.
                            if (finished || finalizing) return@runOnUiThread
                            val hint = overlay.face(
                                geometry,
                                viewfinder.outputTransform,
                                snappedToEyes,
                            )
                            // Solo durante el enrolamiento; fuera de él manda el flujo.
                            framingHint = hint.takeIf { stream?.enrollment == true }
                            // Same precedence as in the stream callback, so either path shows the
                            // same message.
                            val shownMessage = framingHint ?: serverInstruction
                            if (message.text != shownMessage) {
                                message.text = shownMessage
                            }
                        }
                    },
                    ready = {
                        runOnUiThread {
                            if (finished || isDestroyed || isFinishing) return@runOnUiThread
                            // The camera is live, so the startup timeout is cancelled. Only the
                            // local flow starts the session clock and the 200 ms tick.
                            handler.removeCallbacks(startupTimeout)
                            if (stream == null) {
                                session.start(SystemClock.elapsedRealtime())
                                handler.post(tick)
                            }
                        }
                    },
                    report = { signals, score, elapsed, capturedPortrait ->
                        runOnUiThread {
                            if (finished || isDestroyed || isFinishing) return@runOnUiThread
                            // A null portrait never erases an earlier one.
                            if (capturedPortrait != null) portrait = capturedPortrait
                            // Until a portrait exists, Session is not updated, so the local flow
                            // cannot reach an outcome without one.
                            if (captureRequested && portrait == null) {
                                val waitingMessage = signals.hint ?: "Mira al frente con buena iluminación"
                                if (message.text != waitingMessage) message.text = waitingMessage
                                return@runOnUiThread
                            }
                            session.update(signals, score, elapsed)
                            val shownMessage = signals.hint ?: session.instruction
                            if (message.text != shownMessage) {
                                message.text = shownMessage
                            }
                            // Any non-null outcome ends the screen through finishWith.
                            session.outcome?.let(::finishWith)
                        }
                    },
                    fail = { runOnUiThread { finishWith(it) } },
                )
                analyzer = frameAnalyzer
                this@CaptureActivity.preview = preview
                this@CaptureActivity.analysis = analysis

                // The analyzer runs on worker, never on the main thread.
                analysis.setAnalyzer(worker, frameAnalyzer)

                // La vista previa y el análisis comparten el recorte del visor.
                val group = UseCaseGroup.Builder()
                    .setViewPort(requireNotNull(viewfinder.viewPort))
                    .addUseCase(preview)
                    .addUseCase(analysis)
                    .build()

                // Any exception here, including requireNotNull on a missing viewport, ends with
                // CAMERA_UNAVAILABLE.
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_FRONT_CAMERA, group)
            } catch (_: Exception) {
                finishWith(FacialLivenessResult.CAMERA_UNAVAILABLE)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * A val initialized when the activity is constructed, so openCamera can post it.
     */
    private val startupTimeout = Runnable {
        finishWith(FacialLivenessResult.CAMERA_UNAVAILABLE)
    }

    /**
     * Polls Session every 200 ms for a time-based outcome and stops rescheduling once an outcome
     * exists or the screen is finishing.
     */
    private val tick = object : Runnable {
        override fun run() {
            if (finished || isDestroyed || isFinishing) return
            session.checkTime(SystemClock.elapsedRealtime())
            session.outcome?.let { finishWith(it); return }
            handler.postDelayed(this, 200L)
        }
    }

    /** Refuerza el progreso una sola vez por paso validado por el servidor. */
    private fun confirmSteps(steps: Int) {
        // For example, with confirmedSteps at 3, a call with 3 does nothing and a call with 4
        // vibrates once.
        if (steps <= confirmedSteps) return
        confirmedSteps = steps
        viewfinder.performHapticFeedback(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                HapticFeedbackConstants.CONFIRM
            } else {
                HapticFeedbackConstants.VIRTUAL_KEY
            },
        )
    }

    private fun dp(value: Int): Int {
        // Rounds to the nearest pixel; 20 dp at density 2.75 is 55 + 0.5, which truncates to 55.
        return (value * resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Ends the remote flow. The status, approval and reason go into extras under a RESULT_OK
     * result, so the caller reads the outcome from the extras and not from the result code.
     */
    private fun finishRemote(
        status: AuthenticationStatus,
        approval: String?,
        reason: String?,
    ) {
        if (finished || isDestroyed || isFinishing) return
        // An enrollment completes any haptic steps that were not yet confirmed.
        if (status == AuthenticationStatus.ENROLLED) {
            confirmSteps(enrollmentSteps)
        }
        // Set before the stream is cancelled, so callbacks that arrive during cancellation return
        // early.
        finished = true
        Log.i("FacialCapture", "Resultado=$status motivo=${reason.orEmpty()}")
        stream?.cancel()
        setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra("dev.biometrics.status", status.name)
                .putExtra("dev.biometrics.approval", approval)
                .putExtra("dev.biometrics.reason", reason),
        )
        finish()
    }

    private fun finishWith(result: FacialLivenessResult) {
        // No se mutan Session ni Activity tras la salida.
        if (finished || isDestroyed || isFinishing) return
        // In the remote flow a local result is mapped to a status: CANCELLED stays CANCELLED,
        // FACE_CHANGED becomes RETRY, and everything else becomes ERROR, with the local name as
        // the reason.
        if (streamUrl != null) {
            // Con flujo remoto, el resultado local se traduce a su estado.
            val status = when (result) {
                FacialLivenessResult.CANCELLED -> AuthenticationStatus.CANCELLED
                FacialLivenessResult.FACE_CHANGED -> AuthenticationStatus.RETRY
                else -> AuthenticationStatus.ERROR
            }
            finishRemote(status, null, result.name)
            return
        }
        finished = true
        val shareablePortrait = portrait
        var effectiveResult = result
        val data = Intent()
        // Only a PASSED result when a portrait was requested needs the JPEG. Without one, the
        // result becomes PORTRAIT_UNAVAILABLE.
        if (result == FacialLivenessResult.PASSED && captureRequested) {
            // Se pidió el retrato pero no hay foto: no se devuelve PASSED sin él.
            if (shareablePortrait == null) {
                effectiveResult = FacialLivenessResult.PORTRAIT_UNAVAILABLE
            } else {
                data.putExtra(FacialCaptureContract.JPEG, shareablePortrait)
            }
        }
        // Se suelta la referencia al retrato.
        portrait = null
        // The local flow also uses RESULT_OK; the real outcome is the result name in the extras.
        setResult(Activity.RESULT_OK,
            data.putExtra(FacialLivenessContract.RESULT, effectiveResult.name))
        finish()
    }

    /**
     * Leaving the foreground once the camera has been requested ends the capture as CANCELLED.
     */
    override fun onStop() {
        super.onStop()
        // Salir interrumpe la captura.
        if (cameraRequested) finishWith(FacialLivenessResult.CANCELLED)
    }

    override fun onDestroy() {
        // La conexión no debe sobrevivir a la Activity.
        handler.removeCallbacksAndMessages(null)
        stream?.cancel()
        // The analyzer is detached before the use cases are unbound, so no new frames reach it.
        analysis?.clearAnalyzer()
        val owned = listOfNotNull<UseCase>(preview, analysis)
        if (owned.isNotEmpty()) {
            provider?.unbind(*owned.toTypedArray())
        }
        // shutdown still runs tasks already queued, so the close runs after any frame in progress,
        // and the executor then accepts no new work.
        worker.execute { analyzer?.close() }
        worker.shutdown()
        super.onDestroy()
    }
}
