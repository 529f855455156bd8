/*
 * Jobs (e) paying an order, (f) sharing the receipt and (g) the deep link, through OrdenPagoActivity
 * against the stand-in bank and API. The face capture is the SDK's CaptureActivity run from the
 * intent the screen starts, and its result is handed back as Android would.
 */
package dev.biometrics.ejemplo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.activity.ComponentActivity
import dev.biometrics.facial.CaptureActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity.IntentForResult

@RunWith(RobolectricTestRunner::class)
class OrdenPagoActivityTest {
    @get:Rule val api = ApiDePrueba()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * By default opens the screen with ORDEN as an explicit extra; the deep-link tests pass an
     * ACTION_VIEW intent instead.
     */
    private fun abrir(intent: Intent = Intent(app, OrdenPagoActivity::class.java).putExtra(OrdenPagoActivity.ORDEN, ORDEN)) =
        Robolectric.buildActivity(OrdenPagoActivity::class.java, intent).setup().get()

    private fun pantalla(a: Activity) = textos(a.window.decorView)

    /**
     * Waits for the text, then asserts, so that a timeout lists everything on the screen.
     */
    private fun ve(a: Activity, texto: String) {
        esperar { texto in pantalla(a) }
        assertTrue("$texto ∉ ${pantalla(a)}", texto in pantalla(a))
    }

    /**
     * findViewsWithText matches descriptions by substring and without regard to case, so the exact
     * comparison in single keeps only the named button.
     */
    private fun boton(a: Activity, nombre: String): View =
        ArrayList<View>().also { a.window.decorView.findViewsWithText(it, nombre, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
            .single { it.contentDescription == nombre }

    /**
     * The button must start MainActivity and finish this screen.
     */
    private fun vuelveAlInicio(a: Activity, nombre: String) {
        boton(a, nombre).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
        assertTrue(a.isFinishing)
    }

    /** Pulsa autorizar y devuelve el pedido con que la pantalla abre la captura. */
    private fun autorizar(a: Activity): IntentForResult {
        // The authorize button appears only after the order has loaded.
        ve(a, "Autorizar con mi rostro")
        boton(a, "Autorizar con mi rostro").performClick()
        // The capture is started for result only after the screen's own asynchronous work, so the
        // test waits for the start to be recorded.
        esperar { shadowOf(a).peekNextStartedActivityForResult() != null }
        return shadowOf(a).nextStartedActivityForResult
    }

    /** Corre la captura real de la SDK con ese intent y devuelve su resultado. */
    private fun capturar(pedido: IntentForResult): Intent? {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        iniciarMlKit()
        val captura = Robolectric.buildActivity(CaptureActivity::class.java, pedido.intent).setup()
        // Uses a longer wait than the default, since the capture runs to its end.
        esperar(30) { captura.get().isFinishing }
        // Como Android tras finish: la pantalla se destruye y suelta la cámara.
        return shadowOf(captura.get()).resultIntent.also { captura.pause().stop().destroy() }
    }

    // Como Android: por el código de la solicitud (receiveResult confunde dos pedidos iguales).
    private fun devolver(a: ComponentActivity, pedido: IntentForResult, datos: Intent?, codigo: Int = Activity.RESULT_OK) {
        // Delivers the result to the launcher registered under this request code and then runs the
        // main looper so the screen reacts.
        a.activityResultRegistry.dispatchResult(pedido.requestCode, codigo, datos)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A capture result as the SDK writes it; extras passed as null are stored as null.
     */
    private fun estado(s: String, motivo: String? = null, aprobacion: String? = null) = Intent()
        .putExtra("dev.biometrics.status", s).putExtra("dev.biometrics.reason", motivo).putExtra("dev.biometrics.approval", aprobacion)

    @Test
    fun elEnlaceMuestraLaOrdenConSuCuentaRegresiva() {
        api.enrolar(app)
        // Opening through the bank's deep link instead of the extra.
        val a = abrir(Intent(Intent.ACTION_VIEW, Uri.parse("bancoejemplo://pagar?orden=$ORDEN")))
        ve(a, "Mercado Ejemplo")
        // Item, quantity line, total, free shipping, account and the balance before and after:
        // 2,500.00 − 24.00 = 2,476.00.
        listOf("Café 500 g", "2 × $12.00", "$24.00", "Gratis", "1002-3456-78", "$2,500.00", "$2,476.00")
            .forEach { assertTrue("$it ∉ ${pantalla(a)}", it in pantalla(a)) }
        // Right after opening, the countdown must read between 29:00 and 30:00.
        val reloj = Regex("Vence en (29:[0-5]\\d|30:00)")
        fun etiqueta() = pantalla(a).single { reloj.matches(it) }
        val antes = etiqueta()
        // El reloj se reprograma cada segundo y lee la hora real.
        esperar(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); etiqueta() != antes }
        assertNotEquals(antes, etiqueta())
        vuelveAlInicio(a, "Cancelar")
        // Un enlace que no es una orden no abre nada.
        assertTrue(abrir(Intent(Intent.ACTION_VIEW, Uri.parse("bancoejemplo://pagar?orden=x"))).isFinishing)
    }

    @Test
    fun pagaConElRostroCompartePagoYQuedaPagada() {
        api.enrolar(app)
        val a = abrir()
        val pedido = autorizar(a)
        // The screen starts the SDK's capture with the stream address, a token and a serialized
        // start message.
        pedido.intent.run {
            assertEquals(CaptureActivity::class.java.name, component?.className)
            assertEquals("localhost:50051", getStringExtra("dev.biometrics.stream"))
            assertNotNull(getStringExtra("dev.biometrics.token"))
            assertNotNull(getByteArrayExtra("dev.biometrics.start"))
        }
        val resultado = capturar(pedido)
        assertEquals("AUTHENTICATED", resultado?.getStringExtra("dev.biometrics.status"))
        devolver(a, pedido, resultado)
        ve(a, "Pago exitoso")
        // Exactly one text is the payment reference, starting with "BE-".
        val referencia = pantalla(a).single { it.startsWith("BE-") }
        listOf("Ahorros 1002-3456-78", "$2,476.00").forEach { assertTrue("$it ∉ ${pantalla(a)}", it in pantalla(a)) }
        // The payment time shows as day, month word and a 24-hour time.
        assertTrue(pantalla(a).toString(), pantalla(a).any { Regex("\\d+ de \\p{L}+, \\d\\d:\\d\\d").matches(it) })

        boton(a, "Compartir comprobante").performClick()
        // Sharing starts a chooser that wraps a plain-text ACTION_SEND.
        val selector = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, selector.action)
        @Suppress("DEPRECATION") val envio = selector.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, envio.action)
        assertEquals("text/plain", envio.type)
        val resumen = envio.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text includes the merchant with the total and the same reference shown on
        // screen.
        assertTrue(resumen, "Mercado Ejemplo: $24.00" in resumen && "Referencia: $referencia" in resumen)

        // A second screen for the same order shows it already paid, with its reference and no
        // Cancelar button.
        val otra = abrir()
        ve(otra, "Ya pagaste esta orden · Referencia $referencia.")
        assertTrue(pantalla(otra).toString(), "Factura 7F1C2D3E · Pagada" in pantalla(otra) && "Cancelar" !in pantalla(otra))
        vuelveAlInicio(otra, "Volver al inicio")
    }

    @Test
    fun cadaResultadoDeLaCapturaTieneSuAviso() {
        api.enrolar(app)
        val a = abrir()
        // Each capture ending is returned to the same screen in turn; after every notice the
        // button must be usable again.
        listOf(
            estado("DENIED") to "El rostro no coincide con el titular de la cuenta. El pago no se realizó.",
            null to "Cancelaste la verificación. No se realizó ningún cargo.",
            estado("RETRY", "blurred_face") to "Verificación incompleta. La imagen salió borrosa. Haz el giro más despacio y mantén la posición.",
            estado("ERROR", "CAMERA_UNAVAILABLE") to "Error de captura o conexión: CAMERA_UNAVAILABLE",
            estado("AUTHENTICATED", aprobacion = "inventada") to "La autorización facial venció o ya se usó. Verifica tu identidad de nuevo.",
        ).forEach { (datos, aviso) ->
            devolver(a, autorizar(a), datos, if (datos == null) Activity.RESULT_CANCELED else Activity.RESULT_OK)
            ve(a, aviso)
            assertTrue(aviso, boton(a, "Autorizar con mi rostro").isEnabled)
        }
    }

    @Test
    fun unaConfirmacionFallidaSeReintentaSinOtraCaptura() {
        api.enrolar(app)
        val a = abrir()
        val pedido = autorizar(a)
        // The approval is captured but held back, so it is not used yet.
        val aprobada = capturar(pedido)
        // Otra pantalla paga la orden mientras tanto, así la confirmación de esta falla.
        val b = abrir()
        val pedidoB = autorizar(b)
        devolver(b, pedidoB, capturar(pedidoB))
        ve(b, "Pago exitoso")
        // The held approval arrives only after b has paid, so this screen's payment is refused.
        devolver(a, pedido, aprobada)
        ve(a, "Esta orden ya fue pagada.")
        boton(a, "Reintentar confirmación").performClick()
        // The retry shows progress at once, before the bank's answer.
        assertTrue(pantalla(a).toString(), "Confirmando tu pago…" in pantalla(a))
        ve(a, "Esta orden ya fue pagada.")
        // The retry reuses the held approval, so no new capture is started.
        assertNull(shadowOf(a).nextStartedActivityForResult)
    }

    @Test
    fun laPantallaYSuAccionSiguenALaOrden() {
        // A profile with no face enrolled, enough to read orders.
        DemoApi(app).registrar("Ana Pérez", "12345678")
        val cara = abrir(Intent(app, OrdenPagoActivity::class.java).putExtra(OrdenPagoActivity.ORDEN, ORDEN_CARA))
        ve(cara, "Tu saldo no alcanza para esta compra.")
        // An order costing more than the balance shows the shortfall and disables authorization.
        assertFalse(boton(cara, "Autorizar con mi rostro").isEnabled)

        val vencida = abrir(Intent(app, OrdenPagoActivity::class.java).putExtra(OrdenPagoActivity.ORDEN, ORDEN_VENCIDA))
        ve(vencida, "La orden venció. Genera un nuevo código QR en Mercado Ejemplo.")
        // An expired order shows its expired state and no Cancelar button.
        assertTrue(pantalla(vencida).toString(), "Factura C3D2E1F0 · Vencida" in pantalla(vencida) && "Cancelar" !in pantalla(vencida))
        vuelveAlInicio(vencida, "Volver al inicio")

        val perdida = abrir(Intent(Intent.ACTION_VIEW, Uri.parse("bancoejemplo://pagar?orden=00000000-0000-4000-8000-000000000000")))
        ve(perdida, "No pudimos abrir la orden")
        ve(perdida, "No encontramos esta orden. Revisa el código del comercio.")
        vuelveAlInicio(perdida, "Volver")

        // Con perfil pero sin biometría, el banco niega la sesión y la pantalla ofrece registrarse.
        val sinBiometria = abrir()
        ve(sinBiometria, "Autorizar con mi rostro")
        boton(sinBiometria, "Autorizar con mi rostro").performClick()
        ve(sinBiometria, "Activa tu verificación facial para pagar con Banco Ejemplo.")
        ve(sinBiometria, "Para pagar primero debes registrar tus datos biométricos.")
        vuelveAlInicio(sinBiometria, "Registrar mis datos biométricos")
    }
}
