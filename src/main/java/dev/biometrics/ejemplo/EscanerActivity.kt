/*
 * Builds a full-screen QR scanner entirely in code, asks for camera permission, and accepts only
 * the app's own payment deep link before opening the order screen with its id. onCreate lays out
 * the views and either calls iniciar directly or launches pedirPermiso, which calls it once
 * permission is granted. iniciar binds a camera controller whose ML Kit analyzer hands each
 * decoded value to procesar on the main thread. procesar validates the value through ordenDe, and
 * the leido and ultimoInvalido fields decide whether a read navigates, warns, or is ignored.
 * onDestroy stops the frame animation and closes the barcode client.
 */
package dev.biometrics.ejemplo

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.ImageAnalysis
import androidx.camera.mlkit.vision.MlKitAnalyzer
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.plusAssign
import androidx.core.view.setPadding
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import java.util.UUID

/**
 * Cámara de pago biométrico. Lee el código del checkout y deja pasar solo el deep link propio;
 * cualquier otro QR se avisa sin cerrar. La vista previa ocupa toda la pantalla, detrás de la barra y el panel.
 */
class EscanerActivity : ComponentActivity() {

    private lateinit var preview: PreviewView
    private lateinit var marco: MarcoEscaner
    private lateinit var linterna: FrameLayout
    private lateinit var titulo: TextView
    private lateinit var estado: TextView

    /**
     * Stays null until iniciar runs, so alternarLuz does nothing while permission is pending or
     * denied.
     */
    private var camara: LifecycleCameraController? = null
    private var scanner: BarcodeScanner? = null
    /**
     * Set on the first valid code; the analyzer keeps delivering frames until finish takes effect,
     * and this flag ensures OrdenPagoActivity is started only once.
     */
    private var leido = false
    /**
     * Holds the last rejected value so the same bad QR seen frame after frame warns only once;
     * alternating between two invalid codes warns on every switch.
     */
    private var ultimoInvalido: String? = null
    /**
     * Mirrors the value last sent to enableTorch; it is flipped only after a flash unit is
     * confirmed.
     */
    private var luz = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars, which is why the inset listener below has to
        // add the bar heights to the padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        preview = PreviewView(this).apply { scaleType = PreviewView.ScaleType.FILL_CENTER }
        marco = MarcoEscaner(this)

        val barra = fila().apply { setPadding(dp(8)) }
        barra += botonIcono(R.drawable.ic_cerrar, "Cerrar escáner", Color.WHITE, 0x40000000) { finish() }
        barra.addView(texto("Escáner biométrico", Estilo.CUERPO_FUERTE, Color.WHITE).apply {
            gravity = Gravity.CENTER
            accessibilityHeading()
        }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        linterna = botonIcono(R.drawable.ic_linterna, "Encender linterna", Color.WHITE, 0x40000000) { alternarLuz() }
            .also { barra += it }

        titulo = texto("Apunta al código QR", Estilo.TITULO, Color.WHITE).apply { gravity = Gravity.CENTER }
        estado = texto("Lo encontrarás al pagar en Mercado Ejemplo con «Pago biométrico».", Estilo.DETALLE, 0xFFCBD5E1.toInt())
            .apply { gravity = Gravity.CENTER; accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_POLITE }
        val seguro = fila(8).apply {
            gravity = Gravity.CENTER
            setPadding(dp(14), dp(8), dp(14), dp(8))
            background = redondeado(0x33FFFFFF, dpf(20f))
            this += icono(R.drawable.ic_escudo, Paleta.TURQUESA, 16)
            this += texto("Conexión cifrada con Banco Ejemplo", Estilo.MINI, Color.WHITE)
        }

        val panel = columna().apply {
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(dp(28), dp(20), dp(28), dp(28))
            this += titulo
            agregar(estado, 8)
            agregar(seguro, 20, WRAP_CONTENT)
        }

        val raiz = FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            addView(preview, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            addView(marco, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            addView(barra, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.TOP))
            addView(panel, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM))
            // Repeats the base paddings set on barra and panel, adding the status-bar height on
            // top and the navigation-bar height at the bottom so the controls clear the bars; the
            // insets are returned unconsumed.
            ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
                val barras = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                barra.setPadding(dp(8), dp(8) + barras.top, dp(8), dp(8))
                panel.setPadding(dp(28), dp(20), dp(28), dp(28) + barras.bottom)
                insets
            }
        }
        setContentView(raiz)
        // Keeps the status-bar icons light over the dark camera preview.
        WindowInsetsControllerCompat(window, raiz).isAppearanceLightStatusBars = false

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            iniciar()
        } else pedirPermiso.launch(Manifest.permission.CAMERA)
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the result
     * API requires. On denial it only changes the text, and the camera is never started.
     */
    private val pedirPermiso = registerForActivityResult(ActivityResultContracts.RequestPermission()) { concedido ->
        if (concedido) iniciar() else {
            titulo.text = "Necesitamos tu cámara"
            estado.text = "Banco Ejemplo usa la cámara solo para leer el código QR de pago. Actívala en Ajustes para continuar."
        }
    }

    private fun iniciar() {
        // The client is restricted to QR codes, and closing it in onDestroy depends on keeping the
        // reference in scanner.
        val lector = BarcodeScanning.getClient(
            BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE).build()
        )
        scanner = lector
        val principal = ContextCompat.getMainExecutor(this)
        // El analizador entrega en el hilo principal los códigos ya leídos por ML Kit.
        val controller = LifecycleCameraController(this).apply {
            // The same main executor runs both the analyzer and the ML Kit callback, so procesar
            // can update views directly.
            setImageAnalysisAnalyzer(
                principal,
                MlKitAnalyzer(listOf(lector), ImageAnalysis.COORDINATE_SYSTEM_VIEW_REFERENCED, principal) { resultado ->
                    val valor = resultado.getValue(lector)?.firstNotNullOfOrNull { it.rawValue } ?: return@MlKitAnalyzer
                    procesar(valor)
                },
            )
            // Ties opening and closing the camera to this activity's lifecycle.
            bindToLifecycle(this@EscanerActivity)
        }
        camara = controller
        preview.controller = controller
        // Whether the frame animates depends on the boolean returned by animaciones.
        marco.animar(animaciones())
    }

    private fun alternarLuz() {
        val controller = camara ?: return
        // A null cameraInfo, before the camera is bound, is treated the same as a device with no
        // flash.
        if (controller.cameraInfo?.hasFlashUnit() != true) {
            estado.text = "Este teléfono no tiene linterna disponible."
            return
        }
        luz = !luz
        controller.enableTorch(luz)
        linterna.contentDescription = if (luz) "Apagar linterna" else "Encender linterna"
        (linterna.getChildAt(0) as ImageView).setImageDrawable(
            tinte(R.drawable.ic_linterna, if (luz) Paleta.TURQUESA else Color.WHITE),
        )
    }

    private fun procesar(valor: String) {
        if (leido) return
        val orden = ordenDe(valor)
        if (orden == null) {
            if (valor != ultimoInvalido) { // avisa una sola vez mientras se repite el mismo código inválido
                ultimoInvalido = valor
                titulo.text = "QR no válido"
                estado.text = "Este código no es una orden de pago de Banco Ejemplo. Prueba con el QR del checkout."
                marco.error()
                // REJECT and CONFIRM exist only from API 30, so older devices fall back to
                // LONG_PRESS and VIRTUAL_KEY.
                marco.performHapticFeedback(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.REJECT else HapticFeedbackConstants.LONG_PRESS)
            }
            return
        }
        leido = true
        titulo.text = "Código leído"
        estado.text = "Abriendo la orden de pago…"
        marco.exito()
        marco.performHapticFeedback(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.VIRTUAL_KEY)
        // The delay lets the success state be seen before navigation when animaciones is true;
        // finish removes the scanner from the back stack.
        marco.postDelayed({
            startActivity(Intent(this, OrdenPagoActivity::class.java).putExtra(OrdenPagoActivity.ORDEN, orden))
            finish()
        }, if (animaciones()) 350L else 0L)
    }

    override fun onDestroy() {
        // Stops the frame animation before the activity is torn down.
        marco.animar(false)
        scanner?.close()
        super.onDestroy()
    }

    companion object {
        /**
         * Devuelve el `orden_id` (un UUID en minúsculas) solo cuando el QR es el deep link propio, o null.
         * Exige bancoejemplo://pagar?orden=<uuid>.
         */
        internal fun ordenDe(valor: String): String? {
            // Trimming tolerates surrounding whitespace in the QR payload. A string that fails to
            // parse yields null instead of throwing.
            val uri = runCatching { Uri.parse(valor.trim()) }.getOrNull() ?: return null
            // Both checks compare exact strings, so an upper-case scheme or host is rejected.
            if (uri.scheme != "bancoejemplo" || uri.host != "pagar") return null
            val id = uri.getQueryParameter("orden")?.lowercase() ?: return null
            // The round trip rejects short forms that fromString still accepts, such as 1-2-3-4-5,
            // because toString expands them. A mixed-case id passes because it was lower-cased
            // first.
            val esUuid = runCatching { UUID.fromString(id).toString() == id }.getOrDefault(false)
            return if (esUuid) id else null
        }
    }
}
