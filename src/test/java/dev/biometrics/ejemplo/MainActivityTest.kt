/*
 * Jobs (a), (b) and (c) through MainActivity as the app starts it, against the stand-in API.
 */
package dev.biometrics.ejemplo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import dev.biometrics.facial.CaptureActivity
import dev.biometrics.facial.EnrollmentTutorialActivity
import dev.biometrics.rpc.Purpose
import dev.biometrics.rpc.Start
import dev.biometrics.stub.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Not a rule itself; regla below decides per test whether it applies.
     */
    private val api = ApiDePrueba()
    // Los tests "api…" levantan y tiran la API ellos mismos.
    @get:Rule val regla = TestRule { base, d -> if (d.methodName.startsWith("api")) base else api.apply(base, d) }
    /**
     * A getter, so each use reads the Application of the current test.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()

    // El pulso de la activación se repite sin fin y el looper de Robolectric nunca queda ocioso:
    // las animaciones se quitan como lo haría el usuario, con el ajuste que la app respeta.
    @Before fun sinAnimaciones() { Settings.Global.putFloat(ctx.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f) }

    /**
     * Starts MainActivity with the launcher intent and returns the controller, which the tests
     * need for recreate, pause and resume.
     */
    private fun abrir() = Robolectric.buildActivity(MainActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
    /**
     * Depth-first walk that lists a view before its children, so the order matches the layout
     * tree.
     */
    private fun todas(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { todas(g.getChildAt(it)) } } ?: emptyList())
    private fun Activity.textos() = textos(window.decorView)
    /**
     * Waits for the text to appear, then asserts so that a timeout reports every text on the
     * screen.
     */
    private fun Activity.ver(texto: String) {
        esperar { textos().any { texto in it } }
        assertTrue("$texto en ${textos()}", textos().any { texto in it })
    }
    /**
     * Clicks the first view in tree order whose content description starts with desc; first()
     * throws if nothing matches.
     */
    private fun Activity.tocar(desc: String) =
        todas(window.decorView).first { "${it.contentDescription}".startsWith(desc) }.performClick()
    private fun Activity.campos() = todas(window.decorView).filterIsInstance<EditText>()
    /**
     * For each field, the texts of its parent after the first two; the tests compare these with
     * error messages, and an empty list means the field shows no error.
     */
    private fun Activity.errores() = campos().map { textos(it.parent as View).drop(2) }
    /**
     * Fills the first field with the name and the second with the cédula before tapping Continuar;
     * the order of campos() follows the tree walk.
     */
    private fun Activity.registrar(nombre: String, cedula: String) {
        campos()[0].setText(nombre); campos()[1].setText(cedula); tocar("Continuar")
    }
    /**
     * Waits until the activity has started another screen, then pops that intent so the next call
     * sees only later starts.
     */
    private fun Activity.siguiente(): Intent {
        esperar { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity ?: throw AssertionError("nada abierto; pantalla: ${textos()}")
    }
    /** Runs the real capture screen with the app's intent against the stand-in and gives its result. */
    private fun capturar(pedido: Intent): Intent {
        // ML Kit and the camera permission must be ready before the capture screen is set up,
        // since setup() runs it through create and resume.
        iniciarMlKit(); shadowOf(ctx).grantPermissions(Manifest.permission.CAMERA)
        val captura = Robolectric.buildActivity(CaptureActivity::class.java, pedido).setup().get()
        // Uses a longer wait than the default, because the whole capture must run through to
        // finish().
        esperar(30) { captura.isFinishing }
        return shadowOf(captura).resultIntent
    }
    /**
     * Expected texts come from Mensajes for the API code, so these tests follow the app's own
     * wording.
     */
    private fun msj(code: String) = Mensajes.error(ApiError(code))

    @Test
    fun elEstadoDeLaApiEligeLaPantalla() {
        // With no profile, the first screen is the sign-up form; once DemoApi registers Ana, a
        // fresh start greets her by first name.
        abrir().get().ver("Crea tu cuenta")
        DemoApi(ctx).registrar("Ana Pérez", "12345678")
        abrir().get().ver("Hola, Ana. Para usar Banco Ejemplo debes registrar tus datos biométricos.")
    }

    @Test
    fun apiCaidaAvisaYReintentarSeRecupera() {
        val a = abrir().get()
        // No server is up for this test, so loading fails with the connection message.
        a.ver("No pudimos conectar con Banco Ejemplo"); a.ver(Mensajes.SIN_CONEXION)
        // ApiServer.start is closed by use when the block ends, so the server lives only for the
        // retry.
        ApiServer.start(DATOS).use {
            a.tocar("Reintentar")
            // Checked right after the tap, without waiting: the loading indicator appears at once.
            assertTrue(todas(a.window.decorView).any { it.contentDescription == "Cargando tu cuenta" })
            a.ver("Crea tu cuenta")
        }
    }

    @Test
    fun registroValidaEnElTelefonoYConservaLosErrores() {
        val c = abrir(); var a = c.get(); a.ver("Crea tu cuenta")
        a.campos()[1].setText("1234")
        // IME_ACTION_DONE on the cédula field triggers validation of both fields, so the empty
        // name also gets its error.
        a.campos()[1].onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Sin esperar al hilo principal: solo la validación local puede haber puesto los errores.
        val esperados = listOf(listOf(msj("invalid_name")), listOf(msj("invalid_national_id")))
        assertEquals(esperados, a.errores())
        // Recreating the activity must keep both errors, not only the field values.
        c.recreate(); a = c.get()
        assertEquals(esperados, a.errores())
        a.campos()[0].setText("Ana")
        // Editing the name clears only the name's error; the cédula error stays until that field
        // changes.
        assertEquals(listOf(emptyList(), esperados[1]), a.errores())
    }

    @Test
    fun losCodigosDeLaApiVanASuCampo() {
        val preferencias = ctx.getSharedPreferences("demo-account", 0)
        // Writing a different capability before registering, and clearing the preferences
        // afterwards, leaves cédula 12345678 taken on the server while the app starts with no
        // saved profile.
        preferencias.edit().putString("capability", "otra-instalacion").commit()
        DemoApi(ctx).registrar("Otra Persona", "12345678")
        preferencias.edit().clear().commit()
        val a = abrir().get(); a.ver("Crea tu cuenta")
        a.registrar("Ana Pérez", "12345678")
        a.ver(msj("national_id_taken"))
        // The API's national_id_taken lands only on the cédula field.
        assertEquals(listOf(emptyList(), listOf(msj("national_id_taken"))), a.errores())
        // Letras fuera del plano básico: el teléfono las admite, la API no.
        a.registrar("𠮷田 Ana", "87654321")
        a.ver(msj("invalid_name"))
        // invalid_name from the API moves the error to the name field and clears the cédula one.
        assertEquals(listOf(listOf(msj("invalid_name")), emptyList()), a.errores())
    }

    @Test
    fun yaRegistradoAdoptaElPerfilDelServidor() {
        val a = abrir().get(); a.ver("Crea tu cuenta")
        DemoApi(ctx).registrar("Ana Pérez", "12345678")
        // The server already holds Ana's profile, so the form's different name and cédula do not
        // replace it.
        a.registrar("Beto Gómez", "99999")
        // Cancelling the next screen the app starts brings it back to home, now showing the
        // server's profile.
        shadowOf(a).receiveResult(a.siguiente(), Activity.RESULT_CANCELED, null)
        a.ver("Hola, Ana.")
    }

    @Test
    fun registroTutorialYCapturaLlevanAlInicio() {
        val a = abrir().get(); a.ver("Crea tu cuenta")
        a.registrar("Ana Pérez", "12345678")
        val tutorial = a.siguiente()
        assertEquals(EnrollmentTutorialActivity::class.java.name, tutorial.component?.className)
        shadowOf(a).receiveResult(tutorial, Activity.RESULT_OK, null)
        val captura = a.siguiente()
        assertEquals(CaptureActivity::class.java.name, captura.component?.className)
        // The capture intent carries the stream address, the installation as token, and a
        // serialized Start whose purpose is ENROLL.
        assertEquals("localhost:50051", captura.getStringExtra("dev.biometrics.stream"))
        assertEquals(DemoApi(ctx).installation, captura.getStringExtra("dev.biometrics.token"))
        assertEquals(Purpose.ENROLL, Start.parseFrom(captura.getByteArrayExtra("dev.biometrics.start")).demoPurpose)
        // The real capture screen runs against the API with the app's own intent.
        val resultado = capturar(captura)
        assertEquals("ENROLLED", resultado.getStringExtra("dev.biometrics.status"))
        shadowOf(a).receiveResult(captura, Activity.RESULT_OK, resultado)
        // After enrolling, the app shows the confirmation and then the account home with its
        // balance.
        a.ver("¡Listo! Tus datos biométricos quedaron registrados."); a.ver("$2,500.00")
    }

    @Test
    fun capturaRechazadaVuelveAConsultarElEstado() {
        DemoApi(ctx).registrar("Ana Pérez", "12345678")
        // Registered but not enrolled: home asks for activation.
        val a = abrir().get(); a.ver("Activa tu cuenta")
        a.tocar("Registrar mis datos biométricos")
        shadowOf(a).receiveResult(a.siguiente(), Activity.RESULT_OK, null)
        val captura = a.siguiente()
        capturar(captura) // otra captura enrola la instalación antes; la del app recibe already_enrolled
        shadowOf(a).receiveResult(captura, Activity.RESULT_OK, capturar(captura))
        // The capture's reason reaches the error text, and the app asks the API for state again,
        // which lands on the enrolled home.
        a.ver("Error de captura o conexión: already_enrolled"); a.ver("$2,500.00")
    }

    @Test
    fun inicioMuestraCuentaSaldoMovimientosYAccesos() {
        api.enrolar(ctx)
        val c = abrir(); var a = c.get(); a.ver("$2,500.00")
        val t = a.textos()
        assertTrue(t.toString(), t.containsAll(listOf("AP", "Ana Pérez", "C.I. 12345678", "1002-3456-78")))
        // Texts after the period heading; each movement takes four of them, so positions 0 and 4
        // are day labels, 1 and 5 descriptions, and 3 and 7 signed amounts.
        val m = t.drop(t.indexOf("Últimos 30 días") + 1)
        assertEquals(listOf("Farmacia Central", "−$12.50", "Nómina", "+$1,800.00"), listOf(m[1], m[3], m[5], m[7]))
        // Dates show as HOY or AYER when recent, otherwise as a day number followed by DE and a
        // month word.
        assertTrue(m.toString(), m[0] in setOf("HOY", "AYER") && m[4].matches(Regex("\\d+ DE \\p{L}+")))
        a.tocar("Ocultar saldo"); a.ver("$ ••••••")
        // Hiding the balance survives a recreate, and no text on the screen still shows the
        // amount.
        c.recreate(); a = c.get(); a.ver("$ ••••••")
        assertFalse(a.textos().any { "$2,500.00" in it })
        a.tocar("Mostrar saldo"); a.ver("$2,500.00")
        // Both shortcuts open the same scanner screen.
        for (acceso in listOf("Escanear y pagar", "Escáner biométrico")) {
            a.tocar(acceso)
            assertEquals(EscanerActivity::class.java.name, shadowOf(a).nextStartedActivity?.component?.className)
        }
        a.tocar("Transferir"); a.ver("Transferir: disponible próximamente")
        a.tocar("Notificaciones"); a.ver("No tienes notificaciones nuevas")
    }

    @Test
    fun apiReiniciadaPideRegistrarDeNuevo() {
        // This test's name starts with "api", so it starts its own server to be able to restart
        // it.
        var servidor = ApiServer.start(DATOS)
        try {
            api.enrolar(ctx)
            val c = abrir(); c.get().ver("$2,500.00")
            servidor.stop(); servidor = ApiServer.start(DATOS) // la API olvida perfil y enrolamiento
            // Pausing and resuming makes home load again against the new server, which no longer
            // knows the profile.
            val a = c.pause().resume().get()
            // registro_requerido del banco borra el perfil guardado: vuelve el registro
            a.ver("Primero registra tu nombre y cédula en la app."); a.ver("Crea tu cuenta")
        } finally {
            // Stops whichever server is current, including the restarted one.
            servidor.stop()
        }
    }
}
