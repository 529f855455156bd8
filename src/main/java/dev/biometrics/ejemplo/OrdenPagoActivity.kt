/*
 * Shows and pays one order: it takes an order id from the launching intent, loads the order
 * through banco, has the user confirm with a facial-verification activity, and then sends the
 * returned approval to pay and shows the receipt. The order, approval, receipt and the pending and
 * registration flags live in the PagoEstado view model, while the busy text, the notice and the
 * countdown label are plain activity fields. Every action goes through trabajar, which marks the
 * screen busy, runs suspend work on lifecycleScope and re-renders. render rebuilds the whole
 * screen from that state, choosing among the receipt, progress, detail and error views. The order
 * of calls is: load, then authorize (session plus face capture), then confirm with the approval
 * the capture returns.
 */
package dev.biometrics.ejemplo

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import dev.biometrics.facial.AuthenticationStatus
import dev.biometrics.facial.FacialAuthenticationContract

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Pantalla de pago de una Orden del Mercado Ejemplo. Se abre al escanear el QR
 * del comercio: muestra el detalle, paga la orden previa verificación facial
 * y deja el comprobante.
 */
class OrdenPagoActivity : ComponentActivity() {

    companion object {
        /**
         * Intent extra key for the order id; when it is absent, onCreate falls back to the order
         * parsed from the intent's data link.
         */
        const val ORDEN = "orden"
    }

    private val api by lazy { DemoApi(this) }
    /**
     * Every call on banco in this class runs inside withContext(Dispatchers.IO), so network work
     * never blocks the main thread.
     */
    private val banco by lazy { api.banco() }
    /**
     * Obtained through viewModels(), so the order, approval, receipt and flags survive
     * configuration changes, unlike the plain fields below.
     */
    private val estado: PagoEstado by viewModels()
    private lateinit var pantalla: Pantalla

    /**
     * Pending notice text and its type code, shown by detalle or sinOrden on the next render;
     * trabajar clears the text when a new operation starts.
     */
    private var aviso: String? = null
    private var tipoAviso = 0
    /**
     * Non-null while an operation started by trabajar is running. It holds the progress text, and
     * render and the buttons use it to decide whether the screen is busy.
     */
    private var ocupado: String? = null
    /**
     * Set once in onCreate, before cargar, autorizar or confirmar can read it.
     */
    private lateinit var id: String
    /**
     * Label currently driven by tic. Only detalle sets it, for an order that is neither paid nor
     * expired, and every render resets it.
     */
    private var reloj: TextView? = null

    /**
     * Registered as a property initializer so the launcher exists before the activity is started,
     * which registerForActivityResult requires.
     */
    private val captura = registerForActivityResult(FacialAuthenticationContract()) { resultado ->
        // Resultado de la verificación facial; si autenticó, trae la aprobación
        // con la que se confirma el pago.
        estado.pendiente = false
        // pendiente is already cleared here, so whatever the outcome, onCreate no longer treats a
        // capture as in flight.
        when (resultado.status) {
            AuthenticationStatus.AUTHENTICATED -> {
                // The approval stays in the view model until pagar succeeds, so a failed
                // confirmation can be retried without another face capture.
                estado.aprobacion = resultado.approval
                confirmar()
            }
            AuthenticationStatus.DENIED -> mostrar(
                "El rostro no coincide con el titular de la cuenta. El pago no se realizó.",
                1,
            )
            AuthenticationStatus.CANCELLED -> mostrar(
                "Cancelaste la verificación. No se realizó ningún cargo.", 0,
            )
            AuthenticationStatus.RETRY -> mostrar(
                "Verificación incompleta. ${Mensajes.reintento(resultado.reason)}",
                3,
            )
            else -> mostrar("Error de captura o conexión: ${resultado.reason ?: ""}", 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // La orden llega como extra o dentro del enlace escaneado.
        val desdeLink = intent.data?.toString()?.let { EscanerActivity.ordenDe(it) }
        // The extra takes priority over the link. With neither, the activity finishes at once and
        // nothing else runs.
        val orden = intent.getStringExtra(ORDEN) ?: desdeLink
        if (orden == null) {
            finish(); return
        }
        id = orden
        pantalla = Pantalla(this)
        pantalla.estatusClaro(false)
        // Loads only on a fresh start. If the view model already holds the order, or a face
        // capture is still in flight, it redraws from saved state so the order is not fetched
        // again.
        if (estado.orden == null && !estado.pendiente) cargar() else render()
    }

    /**
     * Rebuilds the whole screen from current state. A receipt wins. While busy, the progress view
     * is used when there is no order yet or a confirmation is underway; otherwise the detail stays
     * visible. Without an order the error screen shows. Example: during autorizar with the order
     * loaded and no approval, detalle is drawn with a disabled primary button reading
     * "Preparando…".
     */
    private fun render() {
        // Stops the countdown on the previous label before the views are rebuilt; detalle attaches
        // it again if the order is still live.
        reloj?.removeCallbacks(tic)
        reloj = null
        val comprobante = estado.comprobante
        val orden = estado.orden
        when {
            comprobante != null -> exito(comprobante, orden)
            ocupado != null -> when {
                // Sin orden todavía o confirmando: pantalla de espera.
                orden == null || estado.aprobacion != null -> progreso(ocupado!!)
                ocupado?.startsWith("Confirmando") == true -> progreso(ocupado!!)
                else -> detalle(orden)
            }
            orden == null -> sinOrden()
            else -> detalle(orden)
        }
    }

    // MARK: - Carga y acciones
    private fun cargar() = trabajar("Consultando la orden…") {
        // The order is stored only on success. On failure trabajar records the notice, and render
        // falls through to sinOrden because estado.orden stays null.
        estado.orden = withContext(Dispatchers.IO) { banco.orden(id) }
    }

    // Pide al banco la sesión de pago y lanza la verificación facial; el
    // resultado llega a captura.
    private fun autorizar() = trabajar("Preparando la verificación facial…") {
        val sesion = withContext(Dispatchers.IO) { banco.sesion(id) }
        // Set before launching, so if the activity is recreated while the capture screen is open,
        // onCreate renders instead of reloading; the capture callback clears it.
        estado.pendiente = true
        // launch returns immediately. trabajar then clears ocupado and renders the detail again
        // while the capture activity is in front, and the result arrives in captura.
        captura.launch(api.pago(sesion))
    }

    // Con la aprobación facial, pide al banco que pague la orden y guarda el
    // comprobante.
    private fun confirmar() = trabajar("Confirmando tu pago…") {
        // Without an approval there is nothing to send, so the block ends and trabajar just clears
        // the busy state.
        val token = estado.aprobacion ?: return@trabajar
        val comprobante = withContext(Dispatchers.IO) { banco.pagar(id, token) }
        estado.comprobante = comprobante
        // Cleared only after the receipt is stored. If pagar throws, the approval survives unless
        // the error code marks it invalid or used, and detalle then offers a retry.
        estado.aprobacion = null
    }

    /**
     * The capture callback uses this to report an outcome other than authenticated. The message
     * appears in the detail view, or in sinOrden if no order is loaded.
     */
    private fun mostrar(mensaje: String, tipo: Int) {
        aviso = mensaje; tipoAviso = tipo; render()
    }

    /**
     * Common wrapper for every async action. It sets the busy text, drops any old notice and
     * renders at once, then runs acciones on lifecycleScope, whose main dispatcher lets state be
     * touched directly after each withContext.
     */
    private fun trabajar(texto: String, acciones: suspend () -> Unit) {
        ocupado = texto
        aviso = null
        render()
        lifecycleScope.launch {
            try {
                acciones()
            } catch (cancelada: CancellationException) {
                // Cancellation is rethrown so the coroutine really stops. The finally block still
                // clears ocupado, but the final render is skipped.
                throw cancelada
            } catch (error: Exception) {
                val codigo = (error as? BancoError)?.codigo
                // Recomputed on every failure and true only for registration_required, so any
                // other error hides the registration prompt again.
                estado.sinRegistro = codigo == "registration_required"
                // An approval reported as invalid or already used is dropped, so the primary
                // button goes back to a fresh face authorization instead of retrying confirmation.
                if (codigo == "invalid_or_used_approval") estado.aprobacion = null
                aviso = Mensajes.error(error)
                tipoAviso = 1
            } finally {
                ocupado = null
            }
            // Runs after success or a handled error, redrawing with ocupado cleared and any new
            // notice.
            render()
        }
    }

    // MARK: - Componentes

    private fun barraSuperior(titulo: String): LinearLayout {
        // Header row shared by detalle and sinOrden; its back button goes through volver.
        val fila = fila(8)
        fila.addView(
            botonIcono(R.drawable.ic_atras, "Volver", Color.WHITE) { volver() },
        )
        fila.addView(texto(titulo, Estilo.SUBTITULO, Color.WHITE).apply { accessibilityHeading() })
        return fila
    }

    private fun detalle(orden: Orden) {
        // Status is compared against these exact strings; any other value is treated as payable.
        val pagada = orden.estado == "pagada"
        val vencida = orden.estado == "expirada"

        // Barra superior (botón volver + título)
        val barra = columna().apply {
            setPadding(dp(8), dp(4), dp(20), dp(16))
            background = fondoCabecera()
        }
        barra.addView(barraSuperior("Orden de pago"))

        // Bloque del comercio centrado: ícono, nombre, "verificado" e importe.
        val encabezado = columna().apply {
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(dp(12), dp(16), 0, 0)
        }
        val monograma = circuloIcono(R.drawable.ic_tienda, Paleta.EXITO, Color.WHITE, 60, 30)
        encabezado.addView(monograma)
        val nombre = texto(orden.comercio, Estilo.CUERPO_FUERTE, Color.WHITE).apply { gravity = Gravity.CENTER }
        encabezado.agregar(nombre, 10, WRAP_CONTENT)
        val verificado = fila(espacio = 6).apply {
            setPadding(dp(10), dp(4), dp(12), dp(4))
            background = redondeado(0x2614B8A6, dpf(14f))
        }
        verificado.addView(icono(R.drawable.ic_escudo, Paleta.TURQUESA, 14))
        verificado.addView(texto("Comercio verificado", Estilo.MINI, Paleta.TURQUESA_SUAVE))
        encabezado.agregar(verificado, 8, WRAP_CONTENT)
        val valor = texto(dinero(orden.total), Estilo.MONTO, Color.WHITE)
            .apply { gravity = Gravity.CENTER; contentDescription = "Total a pagar ${dinero(orden.total)}" }
        encabezado.agregar(valor, 16, WRAP_CONTENT)
        // Etiqueta de estado: vigencia (con reloj vivo) o el estado del cobro.
        val etiqueta = texto("", Estilo.ETIQUETA, Paleta.SOBRE_NAVY_2)
            .apply { gravity = Gravity.CENTER }
        encabezado.agregar(etiqueta, 6, WRAP_CONTENT)
        if (pagada) {
            // Shows the first eight characters of the id in upper case; for example, id
            // "a1b2c3d4e5" gives "Factura A1B2C3D4".
            etiqueta.text = "Factura ${orden.id.take(8).uppercase()} · Pagada"
        } else if (vencida) {
            etiqueta.text = "Factura ${orden.id.take(8).uppercase()} · Vencida"
        } else {
            // For a live order this label becomes the countdown target; running tic now fills its
            // text at once and schedules the next tick.
            reloj = etiqueta
            tic.run()
        }
        barra.addView(encabezado)

        // Tarjeta con el detalle de la compra (flota sobre el encabezado).
        val cuerpo = columna().apply {
            setPadding(dp(20), 0, dp(20), dp(24))
            background = solapado(40)
        }
        val tarjeta = tarjeta()
        val tituloDetalle = fila()
        tituloDetalle.addView(
            texto("Detalle de la compra", Estilo.CUERPO_FUERTE).apply { accessibilityHeading() },
            LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f),
        )
        tituloDetalle.addView(texto("Factura ${orden.id.take(8).uppercase()}", Estilo.MINI, Paleta.SECUNDARIO))
        tarjeta.addView(tituloDetalle)
        // Each product row starts its own thumbnail load.
        orden.items.forEach { tarjeta.agregar(lineaProducto(it), 14) }
        tarjeta.addView(separador(arriba = 16, abajo = 12))
        tarjeta.addView(par("Subtotal", dinero(orden.subtotal)))
        // A zero shipping cost is shown as free, in a different text color, instead of a formatted
        // amount.
        tarjeta.agregar(
            par(
                "Envío", if (orden.envio == 0L) "Gratis" else dinero(orden.envio), false,
                if (orden.envio == 0L) Paleta.EXITO else Paleta.TEXTO,
            ), 8,
        )
        tarjeta.addView(separador(arriba = 12, abajo = 12))
        tarjeta.addView(par("Total", dinero(orden.total), fuerte = true))
        cuerpo.addView(tarjeta)
        tarjeta.entrar()

        // Cuenta de origen (solo si la orden no está pagada)
        if (!pagada) {
            // Only pagada hides this block, so expired orders still show the source account.
            val origen = tarjeta()
            origen.addView(texto("Pagar desde", Estilo.ETIQUETA, Paleta.SECUNDARIO))
            val metodo = fila(espacio = 14)
            metodo.addView(
                circuloIcono(R.drawable.ic_tarjeta, Color.WHITE, Paleta.NAVY),
            )
            val cuenta = columna()
            cuenta.addView(texto("Cuenta de ahorros", Estilo.DETALLE_FUERTE))
            cuenta.addView(texto(orden.numero, Estilo.MINI, Paleta.SECUNDARIO))
            metodo.addView(cuenta, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            metodo.addView(texto(dinero(orden.saldo), Estilo.DETALLE_FUERTE))
            origen.agregar(metodo, 10)
            origen.addView(separador(arriba = 14, abajo = 10))
            // The balance after payment can go negative. For example, saldo 5000 and total 7500
            // show -2500 in the alternate color, and the authorize button below is disabled under
            // the same condition.
            origen.addView(
                par(
                    "Saldo después del pago",
                    dinero(orden.saldo - orden.total),
                    false,
                    if (orden.saldo < orden.total) Paleta.PELIGRO else Paleta.TEXTO,
                ),
            )
            cuerpo.agregar(origen, 16)
        }

        // A notice from mostrar or from a failed operation sits above the informational message.
        aviso?.let { cuerpo.agregar(mensaje(it, tipoAviso), 16) }

        // Texto informativo (según el estado de la orden)
        when {
            // Only the first matching case is shown: paid, expired, registration missing,
            // insufficient balance, then the default privacy note.
            pagada ->
                cuerpo.agregar(
                    mensaje(
                        "Ya pagaste esta orden${orden.referencia?.let { " · Referencia $it" } ?: ""}.",
                        2,
                    ),
                    16,
                )
            vencida ->
                cuerpo.agregar(
                    mensaje("La orden venció. Genera un nuevo código QR en Mercado Ejemplo.", 3),
                    16,
                )
            estado.sinRegistro ->
                cuerpo.agregar(
                    mensaje("Para pagar primero debes registrar tus datos biométricos.", 1),
                    16,
                )
            orden.saldo < orden.total ->
                cuerpo.agregar(mensaje("Tu saldo no alcanza para esta compra.", 1), 16)
            else ->
                cuerpo.agregar(
                    mensaje(
                        "Tu rostro se verifica en Banco Ejemplo. El comercio nunca recibe tus datos " +
                            "biométricos y la autorización solo sirve para esta orden.",
                    ),
                    16,
                )
        }
        // The consent note only appears with orders that can still be authorized.
        if (!pagada && !vencida) {
            cuerpo.agregar(
                texto(
                    "Al autorizar, envías la secuencia de cámara a la API biométrica para verificar " +
                        "tres gestos y comparar tu rostro.",
                    Estilo.MINI, Paleta.SECUNDARIO,
                ),
                12,
            )
        }

        // Acción principal en la barra inferior
        val primario: Boton
        // The primary action follows this order: finished orders go home, a missing registration
        // sends the user to MainActivity, a kept approval retries only the confirmation, and
        // otherwise a new face authorization starts.
        if (pagada || vencida) {
            primario = boton("Volver al inicio") { volver() }
        } else if (estado.sinRegistro) {
            primario = boton("Registrar mis datos biométricos", iconoRes = R.drawable.ic_rostro) {
                // CLEAR_TOP returns to an existing MainActivity instance in the task, and this
                // screen then finishes.
                startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                finish()
            }
        } else if (estado.aprobacion != null) {
            // Retries pagar with the stored approval; no new face capture is taken.
            primario = boton("Reintentar confirmación", iconoRes = R.drawable.ic_reintentar) { confirmar() }
        } else {
            // The busy title only shows while an operation runs with the order still on screen.
            // The button is enabled only when idle and when saldo covers total.
            val titulo = if (ocupado != null) "Preparando…" else "Autorizar con mi rostro"
            primario = boton(titulo, iconoRes = R.drawable.ic_rostro) { autorizar() }
                .apply { isEnabled = ocupado == null && orden.saldo >= orden.total }
        }
        // Cancel is offered only for payable orders and is disabled while an operation runs.
        val secundario = if (!pagada && !vencida) {
            boton("Cancelar", TipoBoton.TEXTO) { volver() }.apply { isEnabled = ocupado == null }
        } else null
        val inferior = if (secundario != null) pantalla.barraInferior(primario, secundario)
        else pantalla.barraInferior(primario)

        // Each render hands a freshly built header, body and bottom bar to pantalla.montar.
        pantalla.montar(barra, cuerpo, inferior)
    }

    // Renglón de un producto de la orden (miniatura desde la API).
    private fun lineaProducto(linea: Linea): LinearLayout {
        val fila = fila(espacio = 12)
        val imagen = ImageView(fila.context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            background = redondeado(Paleta.SUPERFICIE_2, dpf(12f))
            clipToOutline = true
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        fila.addView(imagen, LinearLayout.LayoutParams(dp(52), dp(52)))
        // Miniatura desde la API; si no hay, el ícono genérico.
        lifecycleScope.launch {
            // The image is fetched on the IO dispatcher and applied back on the main thread where
            // lifecycleScope runs. A null result switches to the generic bag icon, centered rather
            // than cropped.
            val bmp = withContext(Dispatchers.IO) { banco.imagen(linea.imagen) }
            if (bmp != null) {
                imagen.setImageBitmap(bmp)
                // The fade-in runs only when animaciones allows animations.
                if (animaciones()) {
                    imagen.alpha = 0f
                    imagen.animate().alpha(1f).setDuration(Duracion.MEDIA).start()
                }
            } else {
                imagen.scaleType = ImageView.ScaleType.CENTER
                imagen.setImageDrawable(tinte(R.drawable.ic_bolsa, Paleta.SECUNDARIO))
            }
        }
        val textos = columna()
        textos.addView(texto(linea.nombre, Estilo.DETALLE_FUERTE).unaLinea())
        textos.agregar(texto("${linea.cantidad} × ${dinero(linea.precio)}", Estilo.MINI, Paleta.SECUNDARIO), 2)
        fila.addView(textos, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        // The line total is price times quantity; for example, 3 × 1200 gives 3600 before
        // formatting.
        fila.addView(texto(dinero(linea.precio * linea.cantidad), Estilo.DETALLE_FUERTE))
        // The row is focusable with one description, so a screen reader reads the product as a
        // single item; the image itself was excluded from accessibility above.
        fila.isFocusable = true
        fila.contentDescription = "${linea.nombre}, ${linea.cantidad} por ${dinero(linea.precio)}, ${dinero(linea.precio * linea.cantidad)}"
        return fila
    }

    // MARK: - Pago exitoso
    private fun exito(c: Comprobante, orden: Orden?) {
        // Receipt screen, drawn whenever estado.comprobante is set. orden may be null here, in
        // which case the account row is skipped.
        pantalla.estatusClaro(true)
        val cuerpo = columna().apply {
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(dp(20), dp(36), dp(20), dp(24))
        }

        // Check con pulso de aparición
        val marca = FrameLayout(cuerpo.context).apply {
            background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(Paleta.EXITO_SUAVE) }
        }
        marca.addView(
            circuloIcono(R.drawable.ic_check, Color.WHITE, Paleta.EXITO, 72, 38),
            FrameLayout.LayoutParams(dp(72), dp(72), Gravity.CENTER),
        )
        cuerpo.addView(marca, LinearLayout.LayoutParams(dp(112), dp(112)))
        // The mark starts at 0.4 scale and fully transparent, then grows to full size with an
        // overshoot over 400 ms; without animations it appears directly.
        if (animaciones()) {
            marca.scaleX = 0.4f
            marca.scaleY = 0.4f
            marca.alpha = 0f
            marca.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(Duracion.LARGA)
                .setInterpolator(OvershootInterpolator(2f)).start()
        }

        cuerpo.agregar(
            texto("Pago exitoso", Estilo.DISPLAY).apply { gravity = Gravity.CENTER; accessibilityHeading() },
            20, WRAP_CONTENT,
        )
        cuerpo.agregar(
            texto(dinero(c.total), Estilo.MONTO, Paleta.NAVY).apply { gravity = Gravity.CENTER },
            8, WRAP_CONTENT,
        )
        cuerpo.agregar(
            texto("a ${c.comercio}", Estilo.CUERPO, Paleta.SECUNDARIO).apply { gravity = Gravity.CENTER },
            4, WRAP_CONTENT,
        )

        // Recibo en tarjeta, con la silueta de un ticket.
        val recibo = tarjeta()
        recibo.addView(par("Referencia", c.referencia))
        recibo.agregar(par("Fecha", fecha(c.pagadaEn)), 12)
        recibo.agregar(par("Autorización", "Verificación facial"), 12)
        // The account row is added only when the order is known and its number is not empty.
        orden?.numero?.takeIf { it.isNotEmpty() }?.let { recibo.agregar(par("Cuenta", "Ahorros $it"), 12) }
        recibo.addView(lineaPunteada())
        recibo.addView(par("Nuevo saldo", dinero(c.saldo), fuerte = true))
        cuerpo.agregar(recibo, 28)
        recibo.entrar(Duracion.CORTA)

        cuerpo.agregar(mensaje("El comercio ya recibió la confirmación del pago.", 2), 16)

        val principal = boton("Volver al inicio") { volver() }
        val compartir = boton("Compartir comprobante", TipoBoton.TEXTO, R.drawable.ic_compartir) { compartir(c) }
        pantalla.montar(null, cuerpo, pantalla.barraInferior(principal, compartir))
        // Announced so screen-reader users hear the outcome without moving focus.
        cuerpo.announceForAccessibility("Pago exitoso por ${dinero(c.total)}")
    }

    // Línea punteada que remata la tarjeta del recibo.
    private fun lineaPunteada(): View = View(this).apply {
        background = GradientDrawable().apply {
            shape = GradientDrawable.LINE
            setStroke(dp(2), Paleta.BORDE, dpf(6f), dpf(6f))
        }
        // The view gets a software layer so the line shape's stroke is drawn with its dash
        // pattern.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, dp(24)).apply {
            topMargin = dp(6); bottomMargin = dp(6)
        }
    }

    private fun compartir(c: Comprobante) {
        val resumen = buildString {
            appendLine("Comprobante Banco Ejemplo")
            appendLine("${c.comercio}: ${dinero(c.total)}")
            appendLine("Referencia: ${c.referencia}")
            appendLine("Fecha: ${fecha(c.pagadaEn)}")
            append("Autorizado con verificación facial.")
        }
        // The chooser lets the user pick any app that accepts the text/plain summary built above.
        startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, resumen),
                "Compartir comprobante",
            ),
        )
    }

    // Vista "en curso": spinner con el mensaje de la operación.
    private fun progreso(titulo: String) {
        val cuerpo = columna().apply {
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(dp(24), dp(160), dp(24), dp(24))
        }
        val spinner = ProgressBar(cuerpo.context).apply {
            indeterminateTintList = ColorStateList.valueOf(Paleta.TURQUESA)
        }
        cuerpo.addView(spinner, LinearLayout.LayoutParams(dp(56), dp(56)))
        cuerpo.agregar(
            texto(titulo, Estilo.SUBTITULO).apply { gravity = Gravity.CENTER }, 24,
        )
        cuerpo.agregar(
            texto("Esto toma solo unos segundos. No cierres la app.", Estilo.DETALLE, Paleta.SECUNDARIO)
                .apply { gravity = Gravity.CENTER }, 8,
        )
        // A polite live region makes screen readers announce this content when it appears.
        cuerpo.accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_POLITE
        pantalla.estatusClaro(true)
        pantalla.montar(null, cuerpo)
    }

    // Sin orden que mostrar; el aviso guarda el motivo puntual del fallo.
    private fun sinOrden() {
        pantalla.estatusClaro(false)
        val barra = columna().apply {
            setPadding(dp(8), dp(4), dp(20), dp(16))
            background = fondoCabecera()
        }
        barra.addView(barraSuperior("Orden de pago"))
        val cuerpo = columna().apply {
            setPadding(dp(20), 0, dp(20), dp(24))
            background = solapado(40)
        }
        val tarjeta = tarjeta().apply { gravity = Gravity.CENTER_HORIZONTAL }
        tarjeta.addView(circuloIcono(R.drawable.ic_alerta, Paleta.PELIGRO, Paleta.PELIGRO_SUAVE, 56, 28))
        tarjeta.agregar(texto("No pudimos abrir la orden", Estilo.SUBTITULO).apply { gravity = Gravity.CENTER }, 16)
        // Shows the specific failure stored in aviso when there is one, otherwise a generic
        // connectivity hint.
        tarjeta.agregar(
            texto(
                aviso ?: Mensajes.SIN_CONEXION,
                Estilo.DETALLE, Paleta.SECUNDARIO,
            ).apply { gravity = Gravity.CENTER }, 8,
        )
        cuerpo.addView(tarjeta)

        // Retrying calls cargar again with the same id.
        val principal = boton("Reintentar", iconoRes = R.drawable.ic_reintentar) { cargar() }
        val secundario = boton("Volver al inicio", TipoBoton.TEXTO) { volver() }
        pantalla.montar(barra, cuerpo, pantalla.barraInferior(principal, secundario))
    }

    // MARK: - Reloj de vigencia

    // El reloj de cuenta regresiva, cada segundo hasta el vencimiento.
    private val tic = object : Runnable {
        override fun run() {
            // With no order loaded, the tick ends without rescheduling.
            val orden = estado.orden ?: return
            // If the expiry cannot be parsed, vence is 0, so restante is negative and the label
            // reads as expired at once.
            val vence = instante(orden.expira)?.time ?: 0L
            val restante = vence - System.currentTimeMillis()
            reloj?.text = if (restante > 0) {
                // Example: restante 125000 ms gives minutos 2 and segundos 5, shown as "Vence en
                // 2:05"; minutes are not capped at 59.
                val minutos = restante / 60000
                val segundos = (restante / 1000) % 60
                "Vence en %d:%02d".format(minutos, segundos)
            } else {
                "Orden vencida"
            }
            // Reschedules on the label itself only while time remains, so the loop stops by itself
            // at expiry; render and onDestroy remove it earlier.
            if (restante > 0) reloj?.postDelayed(this, 1000)
        }
    }

    private fun volver() {
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and clears the
        // activities above it, rather than starting a new instance; this screen then finishes.
        startActivity(
            Intent(this, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP),
        )
        finish()
    }

    override fun onDestroy() {
        // Removes the pending tick so no callback updates the label after the activity is
        // destroyed.
        reloj?.removeCallbacks(tic)
        super.onDestroy()
    }
}
