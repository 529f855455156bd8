/*
 * Starts the app under Robolectric as Android would: it does the host's part that Robolectric leaves
 * out (ML Kit's manifest provider), sends the launcher intent to MainActivity (or, given a
 * bancoejemplo:// link, the VIEW intent to OrdenPagoActivity), lets the screen load against the
 * running stand-in API, prints the texts it shows and saves a PNG of it in target/pantalla.png.
 * Run with `mvn -B -q test-compile exec:exec@app [-Denlace=bancoejemplo://pagar?orden=<uuid>]`.
 */
package dev.biometrics.ejemplo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.mlkit.common.internal.MlKitInitProvider
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

private var mlKitIniciado = false

/** Android starts the manifest providers before any activity; Robolectric doesn't. */
fun iniciarMlKit() {
    // MlKitContext is a static singleton that outlives one Robolectric test.
    if (!mlKitIniciado) Robolectric.setupContentProvider(MlKitInitProvider::class.java)
    mlKitIniciado = true
}

/** Runs the main looper while the background calls finish, until [listo] or the time is up. */
fun esperar(segundos: Int = 15, listo: () -> Boolean) {
    val fin = System.currentTimeMillis() + segundos * 1000L
    do {
        shadowOf(Looper.getMainLooper()).idle()
        if (listo()) return
        Thread.sleep(50)
    } while (System.currentTimeMillis() < fin)
}

/** Visible texts of a view tree, in drawing order (a field shows its hint while empty). */
fun textos(vista: View): List<String> = when {
    vista.visibility != View.VISIBLE -> emptyList()
    vista is EditText -> listOf(vista.text.ifEmpty { vista.hint ?: "" }.toString())
    vista is TextView -> listOf(vista.text.toString())
    vista is ViewGroup -> (0 until vista.childCount).flatMap { textos(vista.getChildAt(it)) }
    else -> emptyList()
}.filter { it.isNotBlank() }

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Lanzador {
    @Test
    fun abrir() {
        iniciarMlKit()
        val enlace = System.getProperty("enlace").orEmpty()
        val actividad: Activity = if (enlace.isEmpty()) {
            Robolectric.buildActivity(MainActivity::class.java,
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        } else {
            Robolectric.buildActivity(OrdenPagoActivity::class.java,
                Intent(Intent.ACTION_VIEW, Uri.parse(enlace))).setup().get()
        }
        val raiz = actividad.window.decorView
        // The screen has loaded once its texts stop changing for a second.
        var previos = emptyList<String>()
        var estables = 0
        esperar {
            val ahora = textos(raiz)
            estables = if (ahora == previos) estables + 1 else 0
            previos = ahora
            estables >= 20
        }
        previos.forEach(::println)
        val imagen = Bitmap.createBitmap(raiz.width.coerceAtLeast(1), raiz.height.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888)
        raiz.draw(Canvas(imagen))
        val archivo = File("target/pantalla.png")
        archivo.outputStream().use { imagen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Captura: ${archivo.absolutePath}")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("enlace", args.firstOrNull().orEmpty())
            val resultado = JUnitCore.runClasses(Lanzador::class.java)
            resultado.failures.forEach { println(it.trace) }
            exitProcess(if (resultado.wasSuccessful()) 0 else 1)
        }
    }
}
