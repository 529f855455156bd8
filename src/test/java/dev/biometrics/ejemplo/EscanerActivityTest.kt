/*
 * Job (d), the QR scanner: the camera permission, the torch, and what a read value does. A value
 * can't come from the camera here (ML Kit can't decode on the JVM), so it is handed to procesar,
 * the function the analyzer's consumer calls, and ordenDe is checked on its own.
 */
package dev.biometrics.ejemplo

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EscanerActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Sets the camera permission before the activity is built, so the screen sees it when it is
     * created. ML Kit is initialised before setup() drives the screen through create, start and
     * resume.
     */
    private fun abrir(permiso: Boolean): EscanerActivity {
        if (permiso) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        else shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        iniciarMlKit()
        return Robolectric.buildActivity(EscanerActivity::class.java).setup().get()
    }

    /**
     * Every text currently under the window's decor view, read through the shared textos helper.
     */
    private fun pantalla(a: EscanerActivity) = textos(a.window.decorView)

    /**
     * The torch button, found by its content description; single() fails if no view matches or
     * more than one does.
     */
    private fun linterna(a: EscanerActivity) =
        ArrayList<View>().also { a.window.decorView.findViewsWithText(it, "Encender linterna", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single()

    // Como el consumidor del analizador cuando ML Kit devuelve un valor.
    private fun leer(a: EscanerActivity, valor: String) {
        // procesar is private, so it is reached by reflection with isAccessible set.
        EscanerActivity::class.java.getDeclaredMethod("procesar", String::class.java).apply { isAccessible = true }.invoke(a, valor)
        // Advances the main looper by 400 ms so that work procesar posts, delayed or not, runs
        // before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    @Test
    fun sinPermisoLoExplicaYNoEnciendeLaCamara() {
        val a = abrir(permiso = false)
        // Creating the screen without the permission must have requested exactly the camera
        // permission.
        val pedido = shadowOf(a).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), pedido.requestedPermissions.toList())
        // Feeds a denial back with the same request code, as the system would after the user
        // refuses.
        a.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(pantalla(a).toString(), "Necesitamos tu cámara" in pantalla(a))
        // Sin cámara iniciada, la linterna ni siquiera consulta el flash.
        linterna(a).performClick()
        // If the torch had queried the flash, the no-torch notice would now be on screen.
        assertFalse(pantalla(a).toString(), "Este teléfono no tiene linterna disponible." in pantalla(a))
    }

    @Test
    fun linternaAvisaQueNoHayFlash() {
        val a = abrir(permiso = true)
        linterna(a).performClick()
        // Robolectric's camera reports no flash, so pressing the torch shows the notice.
        assertTrue(pantalla(a).toString(), "Este teléfono no tiene linterna disponible." in pantalla(a))
        // The description still offers to turn the torch on, so the torch state did not flip.
        assertEquals("Encender linterna", linterna(a).contentDescription)
    }

    @Test
    fun qrAjenoAvisaUnaVezSinCerrar() {
        val a = abrir(permiso = true)
        // An https link carrying a valid-looking order is still not the bank's own link, so it is
        // rejected.
        leer(a, "https://mercado.example/pagar?orden=$ORDEN")
        val titulo = ArrayList<View>().also { a.window.decorView.findViewsWithText(it, "QR no válido", View.FIND_VIEWS_WITH_TEXT) }.single() as TextView
        // Overwriting the title lets the test see whether a repeated read writes the warning
        // again.
        titulo.text = "visto"
        leer(a, "https://mercado.example/pagar?orden=$ORDEN")
        assertEquals("el mismo QR repetido no vuelve a avisar", "visto", titulo.text.toString())
        // A different value counts as a new read and restores the warning title.
        leer(a, "otro texto")
        assertEquals("QR no válido", titulo.text.toString())
        assertFalse(a.isFinishing)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun qrDelBancoAbreLaOrdenYCierraElEscaner() {
        val a = abrir(permiso = true)
        leer(a, "bancoejemplo://pagar?orden=$ORDEN")
        // A second read arriving before the screen has closed must not start another order screen.
        leer(a, "bancoejemplo://pagar?orden=$ORDEN_CARA")
        val abierta = shadowOf(a).nextStartedActivity
        assertEquals(OrdenPagoActivity::class.java.name, abierta.component?.className)
        assertEquals(ORDEN, abierta.getStringExtra(OrdenPagoActivity.ORDEN))
        assertNull("solo se abre la primera lectura", shadowOf(a).nextStartedActivity)
        assertTrue(a.isFinishing)
    }

    @Test
    fun ordenDeAceptaSoloElEnlacePropio() {
        val enlace = "bancoejemplo://pagar?orden="
        // The bare link gives back its order id.
        assertEquals(ORDEN, EscanerActivity.ordenDe(enlace + ORDEN))
        // Surrounding whitespace and newlines are trimmed, and an upper-cased id still gives back
        // ORDEN.
        assertEquals(ORDEN, EscanerActivity.ordenDe("  \n$enlace${ORDEN.uppercase()} "))
        // Rejected: another scheme, another host, an upper-case scheme or host, a missing "//",
        // another parameter name, an id not in the hyphenated form, the id without hyphens, a
        // space before the id, an empty id, an empty string and plain text. Each input is the
        // failure message.
        listOf(
            "https://pagar?orden=$ORDEN", "bancoejemplo://cobrar?orden=$ORDEN", "BANCOEJEMPLO://pagar?orden=$ORDEN",
            "bancoejemplo://PAGAR?orden=$ORDEN", "bancoejemplo:pagar?orden=$ORDEN", "bancoejemplo://pagar?id=$ORDEN",
            enlace + "1-2-3-4-5", enlace + ORDEN.replace("-", ""), enlace + " $ORDEN", enlace, "", "hola",
        ).forEach { assertNull(it, EscanerActivity.ordenDe(it)) }
    }
}
