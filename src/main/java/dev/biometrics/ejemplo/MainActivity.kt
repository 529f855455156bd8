/*
 * Runs a single screen whose whole content is rebuilt by render() whenever state changes, taking
 * the user from profile registration to biometric activation and then to an account home with
 * balance and transactions. Every network step goes through work(), which marks the screen busy,
 * runs the step in a coroutine with server calls moved to the IO dispatcher, turns any exception
 * into an error notice, and always re-renders at the end. Durable screen data lives in the
 * CaptureState view model, while the busy flag and notice live on the activity and tutorialOpen is
 * also kept in the saved-instance bundle. The tutorial result starts enrollment, and the capture
 * result decides whether to reload only the account or re-query the full status.
 */
package dev.biometrics.ejemplo

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import dev.biometrics.facial.AuthenticationStatus
import dev.biometrics.facial.EnrollmentTutorialContract
import dev.biometrics.facial.FacialAuthenticationContract
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : ComponentActivity() {
    private lateinit var pantalla: Pantalla
    /**
     * Built on first use and bound to this activity instance.
     */
    internal val api by lazy { DemoApi(this) }
    /**
     * Obtained through viewModels(), so inputs, field errors, profile, account, the hidden-balance
     * flag and the pending flag survive a rotation, unlike the plain fields below.
     */
    private val state: CaptureState by viewModels()
    /**
     * True while a work() block runs. render uses it to disable buttons and to choose the
     * skeleton, and onResume skips reloads while it is set; it starts false again after
     * recreation.
     */
    private var busy = false
    /**
     * Message shown by whichever screen renders next; a null value shows nothing, except that
     * sinConexion falls back to its generic text.
     */
    private var notice: String? = null
    /**
     * Selects the error tone for the notice; every path that sets notice sets this together with
     * it.
     */
    private var noticeError = false
    /**
     * Set before launching the tutorial and cleared first thing in its callback. While true,
     * render shows the in-progress spinner and onResume does not reload.
     */
    private var tutorialOpen = false

    private val tutorial = registerForActivityResult(EnrollmentTutorialContract()) { continued ->
        tutorialOpen = false
        // On true, enrollment follows at once. On false, the plain render returns to whatever
        // screen the state selects, now that tutorialOpen no longer forces the spinner.
        if (continued) startEnrollment() else render()
    }

    private val capture = registerForActivityResult(FacialAuthenticationContract()) { response ->
        state.pending = false
        when (response.status) {
            AuthenticationStatus.ENROLLED -> {
                // Registration is marked locally, and only the account is fetched, with no status
                // call.
                state.registered = true
                load("¡Listo! Tus datos biométricos quedaron registrados.")
            }
            // The other outcomes re-query the server status, because the local registered flag
            // cannot tell what the server kept.
            AuthenticationStatus.CANCELLED -> refresh("Registro cancelado. Puedes intentarlo cuando quieras.")
            AuthenticationStatus.RETRY ->
                refresh("Registro incompleto. ${Mensajes.reintento(response.reason)}", true)
            // A null reason leaves the message ending at the colon.
            AuthenticationStatus.ERROR -> refresh("Error de captura o conexión: ${response.reason.orEmpty()}", true)
            else -> refresh()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pantalla = Pantalla(this)
        pantalla.estatusClaro(false)
        // conserva si el tutorial seguía abierto al recrearse la actividad
        tutorialOpen = savedInstanceState?.getBoolean("tutorialOpen") == true
        // With nothing known yet (registered null, busy false), this first render falls through to
        // sinConexion. onResume runs right after onCreate, calls refresh(), and replaces it with
        // the skeleton.
        render()
    }

    override fun onResume() {
        super.onResume()
        // No reload starts while a capture or the tutorial is unresolved or a request is already
        // running.
        if (state.pending || tutorialOpen || busy) return
        // When registered is false, or when it is true but no profile is held, nothing is reloaded
        // and the current screen stays as it is.
        when {
            // con el perfil ya registrado vuelve a sacar el saldo del banco
            state.registered == true && state.perfil != null -> load()
            // sin estado conocido: consulta qué falta
            state.registered == null -> refresh()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only tutorialOpen is persisted. busy, notice and noticeError start empty after
        // recreation.
        outState.putBoolean("tutorialOpen", tutorialOpen)
    }

    private fun startEnrollment() {
        work {
            // The session is created off the main thread. pending is set only after creation
            // succeeds, so a failure leaves pending false and work's catch shows the error.
            val session = withContext(Dispatchers.IO) { iniciarSesion() }
            // Set before launch so that work's closing render, which runs after launch
            // returns, shows the spinner instead of the previous screen.
            state.pending = true
            capture.launch(session)
        }
    }

    /**
     * Fetches the server status, stores the profile and enrollment flag, and fetches the account
     * only when a profile exists and is enrolled. The message is applied only after the calls
     * succeed, so on failure work's catch overwrites it with the error text. Example: perfil
     * present and enrolado false skips the account call, and render then shows activation with the
     * message.
     */
    private fun refresh(message: String? = null, error: Boolean = false) {
        work {
            val status = withContext(Dispatchers.IO) { refrescarEstado() }
            state.perfil = status.perfil
            state.registered = status.enrolado
            // con el perfil enrolado carga además la cuenta
            if (status.perfil == null || !status.enrolado) {
                notice = message
                noticeError = error
            } else {
                // perfil and registered are already updated when this runs, so if it throws,
                // render chooses the screen from the new flags and the previous cuenta, or null.
                state.cuenta = withContext(Dispatchers.IO) { refrescarCuenta() }
                notice = message
                noticeError = error
            }
        }
    }

    /** Recarga la cuenta y, si se indica, deja un aviso de éxito. */
    private fun load(message: String? = null) {
        // Fetches only the account, without a status call. A null message leaves any current
        // notice untouched.
        work {
            state.cuenta = withContext(Dispatchers.IO) { cargarCuenta() }
            message?.let {
                notice = it
                noticeError = false
            }
        }
    }

    /**
     * busy is set and the screen rendered before launching, so disabled controls or the skeleton
     * appear at once. lifecycleScope runs the block on the main thread and cancels it with the
     * activity. Callers never render themselves: the finally always clears busy, and the render
     * after it (skipped only when the activity cancels the block) shows their results or the
     * notice from the catch.
     */
    private fun work(block: suspend () -> Unit) {
        busy = true
        render()
        lifecycleScope.launch {
            try {
                block()
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // Only ApiError and BancoError carry a code, so any other exception gives null and clears
                // nothing.
                val code = (error as? ApiError)?.code ?: (error as? BancoError)?.codigo
                // Ciertos códigos invalidan el registro o el perfil guardados localmente.
                if (code == "reference_missing" || code == "already_enrolled") {
                    state.registered = null
                }
                if (code == "profile_missing" || code == "registro_requerido") {
                    state.perfil = null
                }
                notice = Mensajes.error(error)
                noticeError = true
            } finally {
                // busy is reset on success, failure and cancellation alike.
                busy = false
            }
            render()
        }
    }

    /** La cuenta biométrica gobierna la pantalla: registro del perfil →
     * activación biométrica → inicio de la cuenta ya habilitada.
     * [CaptureState.pending] cubre el hueco entre la sesión creada y su
     * resultado para no mostrar una pantalla equivocada. */
    private fun render() {
        // Copied to a local so the when below can smart-cast it to non-null for inicio; a property
        // of another class cannot be smart-cast.
        val cuenta = state.cuenta
        when {
            // Order decides the screen. The spinner beats everything, and registration needs a
            // known status with no profile. Example: registered true, perfil set, cuenta null and
            // busy true gives the skeleton; the same with busy false gives sinConexion.
            state.pending || tutorialOpen -> cargando("Registro biométrico en curso…")
            state.registered != null && state.perfil == null -> registro()
            state.registered == false -> activacion()
            state.registered == true && cuenta != null -> inicio(cuenta)
            // mientras carga, un esqueleto de la cuenta
            busy -> esqueleto()
            // sin datos: se avisa y se ofrece reintentar
            else -> sinConexion()
        }
    }

    // ─── Pantalla 1: registro del perfil ─────────────────────────────────

    private fun registro() {
        // The form is rebuilt on every render, so values and errors are always restored from the
        // view model instead of kept in the views.
        val cabecera = columna().apply {
            setPadding(dp(24), dp(20), dp(24), dp(32))
            background = fondoCabecera()
            addView(marca(), LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            val titulo = texto("Crea tu cuenta", Estilo.DISPLAY, Color.WHITE)
            titulo.accessibilityHeading()
            agregar(titulo, 28)
            agregar(texto("Tus datos biométricos quedarán asociados a tu nombre y cédula de identidad.",
                Estilo.CUERPO, Paleta.SOBRE_NAVY_2), 8)
        }

        val nombre = Campo(this, "Nombre completo", "Ej. Ana Pérez", InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_FLAG_CAP_WORDS, 80)
        val cedula = Campo(this, "Cédula de identidad", "Solo números",
            InputType.TYPE_CLASS_NUMBER, 12)
        // conserva lo escrito entre recreaciones de la actividad
        nombre.valor = state.nombre
        cedula.valor = state.cedula
        // Saved errors are reapplied to the fresh fields, so a validation result survives
        // re-renders and rotation.
        nombre.error(state.errorNombre)
        cedula.error(state.errorCedula)
        // se evalúa al enviar; editar el campo limpia su error
        nombre.alCambiar { state.nombre = it; if (state.errorNombre != null) {
            state.errorNombre = null; nombre.error(null) } }
        cedula.alCambiar { state.cedula = it; if (state.errorCedula != null) {
            state.errorCedula = null; cedula.error(null) } }
        // "siguiente" entre ambos, "listo" al final
        nombre.entrada.imeOptions = EditorInfo.IME_ACTION_NEXT
        cedula.entrada.imeOptions = EditorInfo.IME_ACTION_DONE
        // Done submits only when idle and consumes the action. Other actions return false so the
        // default handling, such as moving to the next field, still runs.
        cedula.entrada.setOnEditorActionListener { _, accion, _ ->
            if (accion == EditorInfo.IME_ACTION_DONE) { if (!busy) enviarRegistro(); true } else false
        }
        // mientras se envía, los campos no se editan
        for (campo in listOf(nombre, cedula)) {
            // Both the wrapper and its inner input are toggled, so neither takes focus or input
            // while a request runs.
            campo.isEnabled = !busy
            campo.entrada.isEnabled = !busy
        }

        val cuerpo = columna().apply {
            setPadding(dp(20), 0, dp(20), dp(24))
            background = solapado(16)
            addView(tarjeta().apply {
                addView(nombre)
                agregar(cedula, 20)
            })
        }
        notice?.let {
            cuerpo.agregar(mensaje(it, if (noticeError) 1 else 0), 16)
        }
        cuerpo.agregar(texto("La cédula solo puede registrarse en un dispositivo. " +
            "Esta sesión queda iniciada en este teléfono.", Estilo.MINI, Paleta.SECUNDARIO).apply {
            gravity = Gravity.CENTER
        }, 16)

        // The label switches while busy, and the button is disabled, so a second tap cannot start
        // a second registration.
        val continuar = boton(if (busy) "Registrando…" else "Continuar") { enviarRegistro() }
        continuar.isEnabled = !busy

        pantalla.montar(cabecera, cuerpo, pantalla.barraInferior(continuar))

        // con errores, el foco va al primer campo por corregir
        val primerFoco = if (state.errorNombre == null && state.nombre.isNotBlank()) cedula else nombre
        // Nothing is focused on a plain re-render without errors, or while a request is in flight.
        if (!busy && (state.errorNombre != null || state.errorCedula != null)) primerFoco.entrada.requestFocus()
    }

    private fun enviarRegistro() {
        // Validation and the API call both use the normalized name and trimmed cédula, not the raw
        // stored text.
        val nombre = Registro.nombre(state.nombre)
        val cedula = state.cedula.trim()
        state.errorNombre = Registro.errorNombre(nombre)
        state.errorCedula = Registro.errorCedula(cedula)
        // Cleared so that an older message does not sit under the new result.
        notice = null
        // los errores viajan a su campo y se pintan al instante
        if (state.errorNombre != null || state.errorCedula != null) return render()
        // The keyboard is hidden before the request so the next screen is not covered.
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(window.decorView.windowToken, 0)

        work {
            // Only ApiError is handled here; any other exception reaches work's catch as a general
            // notice.
            val perfil = try {
                withContext(Dispatchers.IO) { registrarPerfil(nombre, cedula) }
            } catch (error: ApiError) {
                // already_registered adopts the profile and enrollment flag from the server status,
                // or rethrows the original error when the status has none. The field codes put the
                // server message on the matching field and leave the block through return@work, and
                // work's closing render shows it. Unknown codes are rethrown.
                when (error.code) {
                    "already_registered" -> {
                        // ya existe un perfil: se toman el del servidor y su
                        // enrolamiento; si tampoco aparece, el error se propaga
                        val status = withContext(Dispatchers.IO) { enviarEstado() }
                        status.perfil?.also { state.registered = status.enrolado } ?: throw error
                    }
                    "national_id_taken" -> { state.errorCedula = Mensajes.error(error); return@work }
                    "invalid_national_id" -> { state.errorCedula = Mensajes.error(error); return@work }
                    "invalid_name" -> { state.errorNombre = Mensajes.error(error); return@work }
                    else -> throw error
                }
            }
            // The profile is stored before branching, so render leaves the registration screen
            // from here on.
            state.perfil = perfil
            // Both false and null lead to the tutorial. tutorialOpen is set before launch so the
            // closing render shows the spinner behind the tutorial.
            if (state.registered != true) {
                // sin registro biométrico: el tutorial precede a la captura
                tutorialOpen = true
                tutorial.launch(Unit)
            } else {
                // Already enrolled: the account is loaded here, and the closing render shows the
                // home screen.
                state.cuenta = withContext(Dispatchers.IO) { enviarCuenta() }
            }
        }
    }

    // ─── Pantalla 2: activación biométrica de la cuenta ──────────────────

    private fun activacion() {
        // Centred header with a 136 dp gradient circle holding a 64 dp face icon, which pulses
        // while on screen.
        val cabecera = columna().apply {
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(dp(24), dp(20), dp(24), dp(40))
            background = fondoCabecera()
            addView(marca(), LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            val marco = FrameLayout(context).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    colors = intArrayOf(Paleta.TURQUESA, Paleta.AZUL)
                    orientation = GradientDrawable.Orientation.TL_BR
                }
                addView(icono(R.drawable.ic_rostro, Color.WHITE, 64),
                    FrameLayout.LayoutParams(dp(64), dp(64), Gravity.CENTER))
            }
            addView(marco, LinearLayout.LayoutParams(dp(136), dp(136)).apply { topMargin = dp(36) })
            pulso(marco)
            agregar(texto("Activa tu cuenta", Estilo.DISPLAY, Color.WHITE).apply {
                gravity = Gravity.CENTER
            }, 28)
            // Uses only the first word of the profile name: "Ana Pérez" gives "Hola, Ana. ". A
            // name with no space is used whole, and with no profile the greeting is omitted.
            agregar(texto(
                (state.perfil?.let { "Hola, ${it.nombre.substringBefore(' ')}. " } ?: "") +
                    "Para usar Banco Ejemplo debes registrar tus datos biométricos.",
                Estilo.CUERPO, Paleta.SOBRE_NAVY_2).apply { gravity = Gravity.CENTER }, 8)
        }

        val cuerpo = columna().apply {
            setPadding(dp(20), dp(24), dp(20), dp(24))
        }
        val beneficios = tarjeta()
        // (ícono, título, detalle)
        val triples = listOf(
            Triple(R.drawable.ic_rostro, "Sin contraseñas", "Tu rostro es tu llave para autorizar pagos."),
            Triple(R.drawable.ic_candado, "Datos cifrados", "Guardamos una plantilla cifrada, nunca tus fotos."),
            Triple(R.drawable.ic_escudo, "Solo tú autorizas", "Cada pago exige una verificación facial nueva.")
        )
        // A separator goes before every row except the first, so three benefits give two
        // separators.
        triples.forEachIndexed { i, (icon, title, detail) ->
            if (i > 0) beneficios.addView(separador(14, 14))
            beneficios.addView(fila(14).apply {
                addView(circuloIcono(icon, Paleta.TURQUESA_OSCURO, Paleta.TURQUESA_SUAVE))
                addView(columna().apply {
                    addView(texto(title, Estilo.CUERPO_FUERTE))
                    agregar(texto(detail, Estilo.DETALLE, Paleta.SECUNDARIO), 2)
                }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            })
        }
        cuerpo.addView(beneficios)
        beneficios.entrar()
        notice?.let {
            cuerpo.agregar(mensaje(it, if (noticeError) 1 else 0), 16)
        }
        cuerpo.agregar(texto("Al registrarte, autorizas enviar la secuencia de cámara a la " +
            "API biométrica para guardar una plantilla cifrada de nueve vistas de tu rostro " +
            "y comprobar tres gestos.", Estilo.MINI,
            Paleta.SECUNDARIO).apply { gravity = Gravity.CENTER }, 16)

        // Sets tutorialOpen and clears the notice before launching, with no render call, so this
        // screen stays underneath the tutorial until its callback renders.
        val registrar = boton("Registrar mis datos biométricos", iconoRes = R.drawable.ic_rostro) {
            tutorialOpen = true
            notice = null
            tutorial.launch(Unit)
        }
        // Disabled while a request runs, so the tutorial cannot open over an unresolved call.
        registrar.isEnabled = !busy

        pantalla.montar(cabecera, cuerpo, pantalla.barraInferior(registrar))
    }

    // ─── Pantalla 3: inicio de la cuenta bancaria ────────────────────────

    private fun inicio(cuenta: Cuenta) {
        // Header with an initials avatar, greeting, optional cédula line and a notifications
        // button, followed by the balance card.
        val cabecera = columna().apply {
            setPadding(dp(20), dp(12), dp(20), dp(20))
            background = fondoCabecera()
            addView(fila(12).apply {
                // A 44 dp circle holding the first letters of up to two words of the holder's
                // name.
                addView(texto(iniciales(cuenta.titular), Estilo.DETALLE_FUERTE, Paleta.NAVY).apply {
                    gravity = Gravity.CENTER
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(Paleta.TURQUESA)
                    }
                    // decorativo: oculto para lectores de pantalla
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }, LinearLayout.LayoutParams(dp(44), dp(44)))
                addView(columna().apply {
                    addView(texto("Hola,", Estilo.DETALLE, Paleta.SOBRE_NAVY_2))
                    addView(texto(cuenta.titular, Estilo.SUBTITULO, Color.WHITE))
                    // The cédula line is left out when the account carries an empty one.
                    if (cuenta.cedula.isNotEmpty())
                        addView(texto("C.I. ${cuenta.cedula}", Estilo.MINI, Paleta.SOBRE_NAVY_2))
                }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
                addView(botonIcono(R.drawable.ic_campana, "Notificaciones",
                    Color.WHITE, 0x1AFFFFFF) { pantalla.aviso("No tienes notificaciones nuevas") })
            })
            agregar(tarjetaSaldo(cuenta), 24)
        }

        val cuerpo = columna().apply {
            setPadding(dp(20), 0, dp(20), dp(28))
            background = solapado(52)
        }
        cuerpo.addView(accesos())
        notice?.let {
            // Non-error notices here use tone 2, where the other screens pass 0.
            cuerpo.agregar(mensaje(it, if (noticeError) 1 else 2), 16)
        }
        cuerpo.agregar(bannerEscaner(), 16)
        cuerpo.agregar(fila().apply {
            // el título de la lista entra al recorrido del lector y se anuncia
            // como encabezado
            addView(texto("Movimientos", Estilo.SUBTITULO).apply {
                isFocusable = true
                accessibilityHeading()
            }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            addView(texto("Últimos 30 días", Estilo.ETIQUETA, Paleta.SECUNDARIO))
        }, 28)
        cuerpo.agregar(movimientos(cuenta), 12)

        pantalla.montar(cabecera, cuerpo)
    }

    private fun tarjetaSaldo(cuenta: Cuenta): LinearLayout {
        // Card with the account number, the balance with a show/hide toggle, and a protection
        // note.
        val tarjeta = columna(20).apply {
            background = degradado(dpf(24f), Paleta.AZUL, Paleta.NAVY_2).apply {
                setStroke(dp(1), 0x33FFFFFF)
            }
        }
        tarjeta.addView(fila().apply {
            addView(columna().apply {
                addView(texto("Cuenta de ahorros", Estilo.ETIQUETA, Paleta.SOBRE_NAVY_2))
                addView(texto(cuenta.numero, Estilo.DETALLE_FUERTE, Color.WHITE))
            }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            addView(icono(R.drawable.ic_banco, Paleta.TURQUESA, 32).apply {
                setImageResource(R.drawable.ic_banco)
            })
        })
        tarjeta.agregar(texto("Saldo disponible", Estilo.ETIQUETA, Paleta.SOBRE_NAVY_2), 20)
        // Starts empty; pintar fills it before it is added to the card.
        val saldo = texto("", Estilo.MONTO, Color.WHITE)
        // Created with an empty description and a no-op click; pintar sets the description and
        // icon, and the real listener is attached below.
        val ojo: FrameLayout = botonIcono(R.drawable.ic_ojo, "", Color.WHITE) { }
        // Reads saldoOculto from the view model, so the hidden state survives re-renders and
        // rotation. A toggle repaints only these views, not the whole screen.
        fun pintar() {
            saldo.text = if (state.saldoOculto) "$ ••••••" else dinero(cuenta.saldo)
            // oculto, se anuncia el estado y no el número
            saldo.contentDescription = if (state.saldoOculto) "Saldo oculto"
                else "Saldo disponible ${dinero(cuenta.saldo)}"
            (ojo.getChildAt(0) as ImageView)
                .setImageDrawable(tinte(if (state.saldoOculto) R.drawable.ic_ojo_cerrado else R.drawable.ic_ojo,
                    Color.WHITE))
            ojo.contentDescription = if (state.saldoOculto) "Mostrar saldo" else "Ocultar saldo"
        }
        ojo.setOnClickListener { state.saldoOculto = !state.saldoOculto; pintar() }
        // Paints once before the views are added, so the first frame already reflects the saved
        // flag.
        pintar()
        tarjeta.agregar(fila().apply {
            addView(saldo, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            addView(ojo)
        }, 4)
        tarjeta.agregar(fila(6).apply {
            addView(View(context).apply { background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL; setColor(Paleta.TURQUESA) } },
                LinearLayout.LayoutParams(dp(8), dp(8)))
            addView(texto("Protegida con verificación facial", Estilo.MINI, Paleta.SOBRE_NAVY_2))
        }, 12)
        return tarjeta
    }

    private fun accesos(): LinearLayout {
        // Four shortcuts of equal width (weight 1 each); only the featured one opens the scanner.
        val fila = fila().apply {
            setPadding(dp(8), dp(16), dp(8), dp(14))
            background = redondeado(Color.WHITE, dpf(20f), Paleta.BORDE, dp(1))
            elevation = dpf(4f)
            // alineadas arriba: una etiqueta de dos líneas no desplaza a las demás
            gravity = Gravity.TOP
        }
        listOf(
            // el acceso destacado
            Triple(R.drawable.ic_escanear, "Escanear\ny pagar", true),
            Triple(R.drawable.ic_transferir, "Transferir", false),
            Triple(R.drawable.ic_celular, "Recargar", false),
            Triple(R.drawable.ic_recibo, "Servicios", false)
        ).forEach { (icon, label, featured) ->
            fila.addView(columna().apply {
                gravity = Gravity.CENTER_HORIZONTAL
                // cada acceso se comporta como un botón
                isClickable = true
                isFocusable = true
                // para el lector, el salto de línea se lee como espacio
                contentDescription = label.replace("\n", " ")
                setPadding(0, dp(4), 0, dp(4))
                background = pulsable(redondeado(Color.TRANSPARENT, dpf(16f)))
                // The featured shortcut gets its own icon colours and a 52 dp circle with a 24 dp
                // icon; the others keep the standard colours at the same size.
                addView(circuloIcono(icon,
                    if (featured) Paleta.NAVY else Paleta.AZUL,
                    if (featured) Paleta.TURQUESA else Paleta.SUPERFICIE_2, 52, 24))
                // la etiqueta ya la anuncia el contenedor
                agregar(texto(label, Estilo.MINI, Paleta.TEXTO).apply {
                    gravity = Gravity.CENTER
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }, 8, WRAP_CONTENT)
                // Non-featured shortcuts only show a "disponible próximamente" message with the
                // one-line label.
                setOnClickListener {
                    if (featured) abrirEscaner()
                    else pantalla.aviso(label.replace("\n", " ") + ": disponible próximamente")
                }
            }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        }
        return fila
    }

    /** Acceso destacado al escáner biométrico. */
    private fun bannerEscaner(): LinearLayout = fila(16).apply {
        // Tappable banner that opens the scanner; its description gives readers the full sentence
        // in one announcement.
        setPadding(dp(18), dp(18), dp(18), dp(18))
        background = pulsable(degradado(dpf(20f), Paleta.NAVY, Paleta.AZUL),
            0x33FFFFFF)
        isClickable = true
        isFocusable = true
        contentDescription = "Escáner biométrico. Paga en comercios escaneando su " +
            "código QR y autoriza con tu rostro."
        addView(circuloIcono(R.drawable.ic_rostro, Paleta.NAVY, Paleta.TURQUESA, 52, 26))
        addView(columna().apply {
            addView(texto("Escáner biométrico", Estilo.CUERPO_FUERTE, Color.WHITE))
            agregar(texto("Escanea el QR del comercio y autoriza el pago con tu rostro.",
                Estilo.DETALLE, Paleta.SOBRE_NAVY_2), 2)
        }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        addView(icono(R.drawable.ic_escanear, Paleta.TURQUESA, 24))
        setOnClickListener { abrirEscaner() }
    }

    private fun movimientos(cuenta: Cuenta): LinearLayout {
        // Inserts a day heading only when an entry's day differs from the previous entry's, so it
        // groups consecutive runs in the order the list already has. Example: days A, A, B, A give
        // headings A, B, A.
        val tarjeta = tarjeta(padding = 0).apply { setPadding(dp(16), dp(4), dp(16), dp(8)) }
        var diaActual: String? = null
        cuenta.movimientos.forEach { m ->
            val dia = dia(m.fecha)
            if (dia != diaActual) {
                diaActual = dia
                tarjeta.agregar(texto(dia.uppercase(), Estilo.MINI, Paleta.SECUNDARIO).apply {
                    letterSpacing = 0.06f
                }, 14)
            }
            tarjeta.addView(movimiento(m))
        }
        return tarjeta
    }

    private fun movimiento(m: Movimiento): LinearLayout = fila(14).apply {
        // One row per transaction: category icon, one-line description, category and time, and a
        // signed amount.
        setPadding(0, dp(10), 0, dp(10))
        val (icon, tint, bg) = categoria(m)
        addView(circuloIcono(icon, tint, bg))
        addView(columna().apply {
            addView(texto(m.descripcion, Estilo.DETALLE_FUERTE).unaLinea())
            agregar(texto("${m.categoria} · ${hora(m.fecha)}", Estilo.MINI,
                Paleta.SECUNDARIO), 2)
        }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        // Zero counts as a credit: 0 shows "+" and reads as "abono". A charge of -1250 shows the
        // minus character followed by dinero(1250).
        addView(texto("${if (m.monto >= 0) "+" else "−"}${dinero(abs(m.monto))}",
            Estilo.DETALLE_FUERTE, if (m.monto >= 0) Paleta.EXITO else Paleta.TEXTO))
        // a11y: que lean el signo como "cargo" y no un guion aislado
        isFocusable = true
        // Readers hear the kind of entry, the absolute amount and the date and time as one phrase,
        // instead of a bare sign.
        contentDescription = "${m.descripcion}, ${m.categoria}, " +
            "${if (m.monto >= 0) "abono" else "cargo"} de ${dinero(abs(m.monto))}, " +
            "${dia(m.fecha)} ${hora(m.fecha)}"
    }

    /** Ícono y colores (trazo, fondo) por rubro. */
    private fun categoria(m: Movimiento): Triple<Int, Int, Int> = when {
        // The first match wins. Non-negative amounts are classified by sign before any category,
        // so only Transferencias credits get the transfer icon. The fuel check reads the
        // description and comes after Compras, Restaurantes and Supermercado: a Transporte charge
        // containing "Gasolinera" gets the fuel icon, while a Compras one keeps the bag icon.
        m.monto >= 0 && m.categoria == "Transferencias" ->
            Triple(R.drawable.ic_transferir, Paleta.EXITO, Paleta.EXITO_SUAVE)
        m.monto >= 0 ->
            Triple(R.drawable.ic_ingreso, Paleta.EXITO, Paleta.EXITO_SUAVE)
        m.categoria == "Compras" ->
            Triple(R.drawable.ic_bolsa, Paleta.TURQUESA_OSCURO, Paleta.TURQUESA_SUAVE)
        m.categoria == "Restaurantes" ->
            Triple(R.drawable.ic_cafe, Paleta.AVISO, Paleta.AVISO_SUAVE)
        m.categoria == "Supermercado" ->
            Triple(R.drawable.ic_tienda, 0xFF15803D.toInt(), 0xFFDCFCE7.toInt())
        "Gasolinera" in m.descripcion ->
            Triple(R.drawable.ic_gasolina, 0xFF9A3412.toInt(), 0xFFFFEDD5.toInt())
        m.categoria == "Transporte" ->
            Triple(R.drawable.ic_bus, Paleta.AZUL, Paleta.INFO_SUAVE)
        m.categoria == "Suscripciones" ->
            Triple(R.drawable.ic_tv, 0xFF6D28D9.toInt(), 0xFFEDE9FE.toInt())
        m.categoria == "Salud" ->
            Triple(R.drawable.ic_salud, Paleta.PELIGRO, Paleta.PELIGRO_SUAVE)
        else ->
            Triple(R.drawable.ic_tarjeta, Paleta.SECUNDARIO, Paleta.SUPERFICIE_2)
    }

    // ─── Estados de borde ────────────────────────────────────────────────

    private fun cabeceraSimple() = columna().apply {
        // Header with only the brand mark, shared by the skeleton and error screens.
        setPadding(dp(20), dp(12), dp(20), dp(20))
        background = fondoCabecera()
        addView(marca(), LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
    }

    /** Carga inicial: esqueleto de la cuenta mientras llegan los datos. */
    private fun esqueleto() {
        // Blocks of 150 dp and 96 dp followed by five 56 dp rows, matching the balance card,
        // shortcuts and movement rows of the home screen.
        val cuerpo = columna().apply {
            setPadding(dp(20), 0, dp(20), dp(20))
            background = solapado(56)
            addView(skeleton(150, 24f), LinearLayout.LayoutParams(MATCH_PARENT, dp(150)))
            addView(skeleton(96, 20f), LinearLayout.LayoutParams(MATCH_PARENT, dp(96)).apply {
                topMargin = dp(16)
            })
            repeat(5) {
                addView(skeleton(56, 14f), LinearLayout.LayoutParams(MATCH_PARENT, dp(56)).apply {
                    topMargin = dp(12)
                })
            }
            contentDescription = "Cargando tu cuenta"
            // se anuncia el conjunto, no cada bloque
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
        pantalla.montar(cabeceraSimple(), cuerpo)
    }

    /**
     * Mounted without a header; the view model decides when this spinner is replaced.
     */
    private fun cargando(copy: String) {
        pantalla.montar(null, columna().apply {
            gravity = Gravity.CENTER
            setPadding(dp(24), dp(120), dp(24), dp(24))
            addView(ProgressBar(context).apply {
                // spinner en el color de la marca
                indeterminateTintList = ColorStateList.valueOf(Paleta.TURQUESA)
            }, LinearLayout.LayoutParams(dp(48), dp(48)))
            agregar(texto(copy, Estilo.CUERPO, Paleta.SECUNDARIO).apply { gravity = Gravity.CENTER }, 16)
        })
    }

    private fun sinConexion() {
        // Shown when no screen matches and nothing is loading, including a failed status or
        // account call.
        val cuerpo = columna().apply {
            setPadding(dp(20), 0, dp(20), dp(20))
            background = solapado(48)
            addView(tarjeta().apply {
                gravity = Gravity.CENTER_HORIZONTAL
                addView(circuloIcono(R.drawable.ic_alerta,
                    Paleta.PELIGRO, Paleta.PELIGRO_SUAVE, 56, 28))
                agregar(texto("No pudimos conectar con Banco Ejemplo",
                    Estilo.SUBTITULO).apply { gravity = Gravity.CENTER }, 16)
                // el mensaje concreto manda; si no hubo uno, la explicación genérica
                agregar(texto(
                    notice ?: Mensajes.SIN_CONEXION,
                    Estilo.DETALLE, Paleta.SECUNDARIO).apply { gravity = Gravity.CENTER }, 8)
                // Retry runs refresh(), which shows the skeleton while busy and then whichever
                // screen the new status selects.
                agregar(boton("Reintentar", iconoRes = R.drawable.ic_reintentar) { refresh() }, 20)
            })
        }
        pantalla.montar(cabeceraSimple(), cuerpo)
    }

    // ─── Piezas compartidas ──────────────────────────────────────────────

    private fun marca() = fila(10).apply {
        // The icon is created with tint 0 and then given its drawable resource again.
        addView(icono(R.drawable.ic_banco, 0, 32).apply { setImageResource(R.drawable.ic_banco) })
        addView(texto("Banco Ejemplo", Estilo.SUBTITULO, Color.WHITE))
    }

    /** Pulso lento que se repite mientras la vista siga en pantalla. */
    private fun pulso(vista: View) {
        // Skipped entirely when animaciones() is false. Each cycle scales up for 1100 ms and back
        // for 1100 ms, and the next cycle starts only if the view is still attached. A rebuilt
        // screen therefore stops the old chain, and its new circle starts its own.
        if (!animaciones()) return
        vista.animate().scaleX(1.05f).scaleY(1.05f).setDuration(1100).withEndAction {
            vista.animate().scaleX(1f).scaleY(1f).setDuration(1100).withEndAction {
                if (vista.isAttachedToWindow) pulso(vista)
            }.start()
        }.start()
    }

    private fun abrirEscaner() {
        // Cleared so that returning from the scanner does not show a stale message. onResume then
        // reloads the account when registered with a profile.
        notice = null
        startActivity(Intent(this, EscanerActivity::class.java))
    }

    /**
     * Splits on single spaces, drops blank pieces from repeated spaces and keeps up to two first
     * letters. Example: "Ana María Pérez" gives "AM", and a blank name gives "".
     */
    private fun iniciales(nombre: String) = nombre.split(" ").filter { it.isNotBlank() }
        .take(2).joinToString("") { it.first().uppercase() }
}
