/*
 * The SDK's screens as the app launches them through its contracts: remote enrollment and payment
 * against the stand-in API (h), the enrollment tutorial (i), the local liveness run (j), and how
 * the contracts read what the screens return.
 */
package dev.biometrics.facial

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import dev.biometrics.ejemplo.ApiDePrueba
import dev.biometrics.ejemplo.DemoApi
import dev.biometrics.ejemplo.ORDEN
import dev.biometrics.ejemplo.esperar
import dev.biometrics.ejemplo.iniciarMlKit
import dev.biometrics.ejemplo.textos
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class CaptureActivityTest {
    @get:Rule val api = ApiDePrueba()

    /**
     * A getter, so each use reads the current test's Application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Every controller abrir creates is kept here so cerrar can tear it down after the test.
     */
    private val abiertas = mutableListOf<ActivityController<*>>()

    /** What the app's manifest does at start on a device. */
    @Before
    fun iniciar() = iniciarMlKit()

    /** Stops the screens, and with them the camera's frames and the streams. */
    @After
    fun cerrar() = abiertas.forEach { it.pause().stop().destroy() }

    /** Launches [intent]'s screen with the camera permission granted or not yet given. */
    @Suppress("UNCHECKED_CAST")
    private fun abrir(intent: Intent, camara: Boolean = true): Activity {
        if (camara) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        else shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        // The screen's class comes from the intent's component, so each contract decides which SDK
        // screen is opened; !! throws if the intent has no explicit component.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().also { abiertas += it }.get()
    }

    /** Waits for the screen to finish, gathering every text it showed, and returns its result. */
    private fun fin(a: Activity, vistos: MutableSet<String> = mutableSetOf()): Pair<Int, Intent?> {
        // Texts are gathered on every poll, so messages shown only for a moment are still
        // recorded.
        esperar(30) { vistos += textos(a.window.decorView); a.isFinishing }
        assertTrue(vistos.toString(), a.isFinishing)
        // Returns the code and data the screen set before finishing, for the contract's
        // parseResult.
        return shadowOf(a).resultCode to shadowOf(a).resultIntent
    }

    private fun pulsar(a: Activity, texto: String) {
        // Collects only Button views, walking the tree depth-first.
        fun botones(v: View): List<Button> = when (v) {
            is Button -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { botones(v.getChildAt(it)) }
            else -> emptyList()
        }
        // Clicks the one button whose text is exactly the given label; single() fails on none or
        // several.
        botones(a.window.decorView).single { it.text == texto }.performClick()
    }

    /**
     * One authentication contract serves both the enrollment and the payment intents.
     */
    private val remoto = FacialAuthenticationContract()

    @Test
    fun remoteEnrollmentShowsTheGuideAndEnrolls() {
        val demo = DemoApi(app)
        demo.registrar("Ana Pérez", "12345678")
        val vistos = mutableSetOf<String>()
        // begin(false) yields the input for an enrollment capture after the profile is registered.
        val a = abrir(remoto.createIntent(app, demo.begin(false)))
        val resultado = fin(a, vistos).let { (codigo, datos) -> remoto.parseResult(codigo, datos) }
        // The reason is used as the failure message, so a wrong status reports why.
        assertEquals(resultado.reason, AuthenticationStatus.ENROLLED, resultado.status)
        // The enrollment guide with its angle count must have shown at some point.
        assertTrue(vistos.toString(), vistos.any { it.startsWith("Registrando tu rostro · Ángulos: ") })
    }

    @Test
    fun remotePaymentApprovalPaysTheOrder() {
        api.enrolar(app)
        val demo = DemoApi(app)
        // The payment capture is built from the bank's session for ORDEN.
        val a = abrir(remoto.createIntent(app, demo.pago(demo.banco().sesion(ORDEN))))
        val resultado = fin(a).let { (codigo, datos) -> remoto.parseResult(codigo, datos) }
        assertEquals(resultado.reason, AuthenticationStatus.AUTHENTICATED, resultado.status)
        // An authenticated result must carry an approval; checkNotNull throws otherwise.
        val aprobacion = checkNotNull(resultado.approval)
        demo.banco().pagar(ORDEN, aprobacion) // a refusal throws BancoError
    }

    @Test
    fun remoteFlowMapsLocalEndings() {
        val demo = DemoApi(app)
        demo.registrar("Ana Pérez", "12345678")
        // Cancelar in the middle of the API's capture.
        val a = abrir(remoto.createIntent(app, demo.begin(false)))
        // Waits until the API's capture has started before cancelling.
        esperar { textos(a.window.decorView).any { it.startsWith("Registrando tu rostro") } }
        pulsar(a, "Cancelar")
        fin(a).let { (codigo, datos) -> remoto.parseResult(codigo, datos) }.let {
            assertEquals(AuthenticationStatus.CANCELLED, it.status)
            // Cancelling gives CANCELLED as both the status and the reason.
            assertEquals("CANCELLED", it.reason)
        }
        // The camera permission refused.
        val b = abrir(remoto.createIntent(app, demo.begin(false)), camara = false)
        val pedido = shadowOf(b).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), pedido.requestedPermissions)
        @Suppress("DEPRECATION")
        b.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        fin(b).let { (codigo, datos) -> remoto.parseResult(codigo, datos) }.let {
            assertEquals(AuthenticationStatus.ERROR, it.status)
            // A refused permission ends as ERROR with reason PERMISSION_DENIED.
            assertEquals("PERMISSION_DENIED", it.reason)
        }
    }

    @Test
    fun localLivenessEndsInModelErrorHereAndCancels() {
        val local = FacialLivenessContract()
        val a = abrir(local.createIntent(app, Unit))
        // In this environment the local liveness run ends with MODEL_ERROR.
        assertEquals(FacialLivenessResult.MODEL_ERROR, fin(a).let { (c, d) -> local.parseResult(c, d) })
        // Cancelled while the permission is still being asked, so no frame can end it first.
        val b = abrir(local.createIntent(app, Unit), camara = false)
        pulsar(b, "Cancelar")
        assertEquals(FacialLivenessResult.CANCELLED, fin(b).let { (c, d) -> local.parseResult(c, d) })
    }

    @Test
    fun tutorialContinuesOnlyOnContinuar() {
        val tutorial = EnrollmentTutorialContract()
        // Opens the tutorial, performs the action on it, and returns what the contract reads from
        // the finished screen.
        fun elegir(accion: (Activity) -> Unit): Boolean {
            val a = abrir(tutorial.createIntent(app, Unit))
            accion(a)
            return fin(a).let { (c, d) -> tutorial.parseResult(c, d) }
        }
        // Only Continuar yields true; Ahora no and the back press both yield false.
        assertTrue(elegir { pulsar(it, "Continuar") })
        assertFalse(elegir { pulsar(it, "Ahora no") })
        @Suppress("DEPRECATION")
        assertFalse(elegir { it.onBackPressed() })
    }

    @Test
    fun contractsParseResults() {
        val ok = Activity.RESULT_OK
        fun vida(nombre: String?) = Intent().putExtra(FacialLivenessContract.RESULT, nombre)
        with(FacialLivenessContract()) {
            // A canceled result code wins over a PASSED name in the data.
            assertEquals(FacialLivenessResult.CANCELLED, parseResult(Activity.RESULT_CANCELED, vida("PASSED")))
            assertEquals(FacialLivenessResult.PASSED, parseResult(ok, vida("PASSED")))
            // The name is matched case-sensitively; a missing name, missing data or
            // RESULT_FIRST_USER all give INVALID_RESULT.
            for ((codigo, datos) in listOf(ok to vida("passed"), ok to vida(null), ok to null,
                    Activity.RESULT_FIRST_USER to vida("PASSED"))) {
                assertEquals(FacialLivenessResult.INVALID_RESULT, parseResult(codigo, datos))
            }
        }
        with(FacialCaptureContract()) {
            val foto = byteArrayOf(1, 2)
            // With PASSED and JPEG bytes, the bytes come back unchanged.
            assertArrayEquals(foto, parseResult(ok, vida("PASSED").putExtra(FacialCaptureContract.JPEG, foto)).jpeg)
            // PASSED without a JPEG, or with an empty one, is INVALID_RESULT with no image.
            for (datos in listOf(vida("PASSED"), vida("PASSED").putExtra(FacialCaptureContract.JPEG, ByteArray(0)))) {
                parseResult(ok, datos).let {
                    assertEquals(FacialLivenessResult.INVALID_RESULT, it.result)
                    assertNull(it.jpeg)
                }
            }
            // A non-PASSED result drops the image even when bytes are present.
            parseResult(ok, vida("MODEL_ERROR").putExtra(FacialCaptureContract.JPEG, foto)).let {
                assertEquals(FacialLivenessResult.MODEL_ERROR, it.result)
                assertNull(it.jpeg)
            }
        }
        with(FacialAuthenticationContract()) {
            val aprobado = Intent().putExtra("dev.biometrics.status", "AUTHENTICATED")
            // A canceled code, or OK with no data, is CANCELLED even when the data says
            // AUTHENTICATED.
            assertEquals(AuthenticationStatus.CANCELLED, parseResult(Activity.RESULT_CANCELED, aprobado).status)
            assertEquals(AuthenticationStatus.CANCELLED, parseResult(ok, null).status)
            // A status the contract does not know becomes ERROR, keeping the reason that was sent.
            parseResult(ok, Intent().putExtra("dev.biometrics.status", "APPROVED")
                .putExtra("dev.biometrics.reason", "x")).let {
                assertEquals(AuthenticationStatus.ERROR, it.status)
                assertEquals("x", it.reason)
            }
        }
    }
}
