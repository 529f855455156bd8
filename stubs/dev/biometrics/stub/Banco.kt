/*
 * The bank half of the stand-in (see ApiServer.kt), the HTTP/JSON that BancoApi speaks. Like a real
 * bank it calls the API's Backend over gRPC (GetProfile, CreatePadlockSession, ConsumeApproval); the
 * caller is the X-Instalacion header, also the API's user id. Requests run one at a time on the
 * HTTP server's thread, so the state needs no lock.
 *
 *   GET  /banco/cuenta               {titular, cedula, numero, saldo, movimientos: [{fecha, descripcion, categoria, monto}]}
 *   GET  /banco/ordenes/{id}         {id, comercio, items: [{id, nombre, imagen, precio, cantidad}], subtotal, envio,
 *                                     total, estado: pendiente|pagada|expirada, expira, referencia?, saldo, numero}
 *   POST /banco/ordenes/{id}/sesion  {token, sessionId}
 *   POST /banco/ordenes/{id}/pago    body {aprobacion} -> {referencia, pagadaEn, total, comercio, saldo}
 *   GET  /imagenes/{item}.png        a small solid-colour PNG
 * A refusal is a 4xx (502 when the API is unreachable) with {codigo, mensaje}.
 */
package dev.biometrics.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import dev.biometrics.rpc.*
import io.grpc.Status
import io.grpc.StatusRuntimeException
import io.grpc.okhttp.OkHttpChannelBuilder
import org.json.JSONArray
import org.json.JSONObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import kotlin.random.Random

internal class Banco(datos: JSONObject, grpcPort: Int, httpPort: Int) {
    private class Cuenta(val numero: String, var saldo: Long, val movimientos: MutableList<JSONObject>)
    private class Item(val id: String, val nombre: String, val precio: Long, val cantidad: Int)
    private class Orden(val id: String, val comercio: String, val envio: Long, val expira: Instant, val items: List<Item>) {
        val total get() = items.sumOf { it.precio * it.cantidad } + envio
        var referencia: String? = null
    }
    private class Cliente(val id: String, val perfil: Profile, val cuenta: Cuenta)
    private class Rechazo(val http: Int, val codigo: String) : Exception(codigo)

    private val inicio = Instant.now()
    private val cuentas = HashMap<String, Cuenta>()
    private val ordenes = LinkedHashMap<String, Orden>()
    private val imagenes = HashMap<String, ByteArray>()

    init {
        val js = datos.optJSONObject("cuentas") ?: JSONObject()
        for (cedula in js.keys()) {
            val c = js.getJSONObject(cedula)
            val movimientos = c.optJSONArray("movimientos") ?: JSONArray()
            cuentas[cedula] = Cuenta(
                c.optString("numero").ifEmpty { numeroNuevo() }, c.optLong("saldo"),
                MutableList(movimientos.length()) { i ->
                    val m = movimientos.getJSONObject(i)
                    movimiento(
                        if (m.has("fecha")) Instant.parse(m.getString("fecha"))
                        else inicio.minusSeconds((m.optDouble("hace_horas", 0.0) * 3600).toLong()),
                        m.getString("descripcion"), m.optString("categoria"), m.getLong("monto"),
                    )
                },
            )
        }
        val os = datos.optJSONArray("ordenes") ?: JSONArray()
        for (i in 0 until os.length()) {
            val o = os.getJSONObject(i)
            val items = o.getJSONArray("items")
            ordenes[o.getString("id")] = Orden(
                o.getString("id"), o.getString("comercio"), o.optLong("envio"),
                if (o.has("expira")) Instant.parse(o.getString("expira"))
                else inicio.plusSeconds(o.optLong("expira_en_minutos", 30) * 60),
                List(items.length()) { k ->
                    val it = items.getJSONObject(k)
                    Item(it.getString("id"), it.getString("nombre"), it.getLong("precio"), it.optInt("cantidad", 1))
                },
            )
        }
    }

    // After the data, so bad data leaves no port or channel open.
    private val http = HttpServer.create(InetSocketAddress(httpPort), 0)
    private val canal = OkHttpChannelBuilder.forTarget("127.0.0.1:$grpcPort").usePlaintext().build()
    val port: Int get() = http.address.port

    init {
        http.createContext("/") { ex -> responder(ex) }
        http.start()
    }

    fun stop() {
        http.stop(0)
        canal.shutdownNow().awaitTermination(5, TimeUnit.SECONDS)
    }

    private fun responder(ex: HttpExchange) = ex.use {
        val (estado, tipo, cuerpo) = try {
            when (val r = atender(ex)) {
                is ByteArray -> Triple(200, "image/png", r)
                else -> Triple(200, "application/json; charset=utf-8", r.toString().toByteArray())
            }
        } catch (e: Exception) {
            val r = e as? Rechazo ?: Rechazo(500, "error_interno").also { e.printStackTrace() }
            val json = JSONObject().put("codigo", r.codigo).put("mensaje", MENSAJES[r.codigo])
            Triple(r.http, "application/json; charset=utf-8", json.toString().toByteArray())
        }
        ex.responseHeaders.set("Content-Type", tipo)
        ex.sendResponseHeaders(estado, cuerpo.size.toLong())
        ex.responseBody.write(cuerpo)
    }

    private fun atender(ex: HttpExchange): Any {
        val partes = ex.requestURI.path.trim('/').split('/')
        val metodo = ex.requestMethod
        if (metodo == "GET" && partes.size == 2 && partes[0] == "imagenes") return png(partes[1].removeSuffix(".png"))
        if (metodo == "GET" && partes == listOf("banco", "cuenta")) return cuentaJson(cliente(ex))
        if (partes.size !in 3..4 || partes[0] != "banco" || partes[1] != "ordenes") throw Rechazo(404, "no_encontrado")
        val cliente = cliente(ex)
        val orden = ordenes[partes[2]] ?: throw Rechazo(404, "orden_no_encontrada")
        return when (metodo to partes.getOrNull(3)) {
            "GET" to null -> ordenJson(orden, cliente, ex.requestHeaders.getFirst("Host") ?: "localhost:$port")
            "POST" to "sesion" -> sesion(orden, cliente)
            "POST" to "pago" -> pagar(orden, cliente, ex.requestBody.readBytes().decodeToString())
            else -> throw Rechazo(404, "no_encontrado")
        }
    }

    /** The caller, by its installation id, with its profile from the API and its account. */
    private fun cliente(ex: HttpExchange): Cliente {
        val id = ex.requestHeaders.getFirst("X-Instalacion")?.trim().orEmpty()
        if (id.isEmpty()) throw Rechazo(401, "instalacion_requerida")
        val perfil = api { backend().getProfile(User.newBuilder().setUserId(id).build()) }
        return Cliente(id, perfil, cuentas.getOrPut(perfil.nationalId) { Cuenta(numeroNuevo(), 0, mutableListOf()) })
    }

    private fun cuentaJson(c: Cliente) = JSONObject()
        .put("titular", c.perfil.name).put("cedula", c.perfil.nationalId)
        .put("numero", c.cuenta.numero).put("saldo", c.cuenta.saldo)
        .put("movimientos", JSONArray(c.cuenta.movimientos.sortedByDescending { it.getString("fecha") }))

    private fun movimiento(fecha: Instant, descripcion: String, categoria: String, monto: Long) = JSONObject()
        .put("fecha", iso(fecha)).put("descripcion", descripcion).put("categoria", categoria).put("monto", monto)

    private fun ordenJson(o: Orden, c: Cliente, host: String) = JSONObject()
        .put("id", o.id).put("comercio", o.comercio)
        .put("items", JSONArray(o.items.map {
            val archivo = URLEncoder.encode(it.id, "UTF-8").replace("+", "%20")
            JSONObject().put("id", it.id).put("nombre", it.nombre).put("imagen", "http://$host/imagenes/$archivo.png")
                .put("precio", it.precio).put("cantidad", it.cantidad)
        }))
        .put("subtotal", o.total - o.envio).put("envio", o.envio).put("total", o.total)
        .put("estado", if (o.referencia != null) "pagada" else if (Instant.now() > o.expira) "expirada" else "pendiente")
        .put("expira", iso(o.expira)).put("referencia", o.referencia)
        .put("saldo", c.cuenta.saldo).put("numero", c.cuenta.numero)

    /** An order can still be paid by this client: not paid, not expired, enough balance. */
    private fun pagable(o: Orden, c: Cliente) {
        if (o.referencia != null) throw Rechazo(409, "orden_pagada")
        if (Instant.now() > o.expira) throw Rechazo(410, "orden_expirada")
        if (c.cuenta.saldo < o.total) throw Rechazo(409, "saldo_insuficiente")
    }

    private fun sesion(o: Orden, c: Cliente): JSONObject {
        pagable(o, c)
        val sesion = api {
            backend().createPadlockSession(PadlockRequest.newBuilder().setUserId(c.id).setOperation(o.id).build())
        }
        return JSONObject().put("token", sesion.token).put("sessionId", sesion.sessionId)
    }

    private fun pagar(o: Orden, c: Cliente, cuerpo: String): JSONObject {
        val aprobacion = runCatching { JSONObject(cuerpo).getString("aprobacion") }
            .getOrElse { throw Rechazo(400, "solicitud_invalida") }
        pagable(o, c)
        // The API accepts an approval once, and only for this order and this person.
        api {
            backend().consumeApproval(
                Approval.newBuilder().setOperation(o.id).setApproval(aprobacion).setUserId(c.id).build(),
            )
        }
        val ahora = Instant.now()
        c.cuenta.saldo -= o.total
        c.cuenta.movimientos += movimiento(ahora, o.comercio, "Compras", -o.total)
        o.referencia = "BE-" + secreto(4).uppercase()
        return JSONObject().put("referencia", o.referencia).put("pagadaEn", iso(ahora))
            .put("total", o.total).put("comercio", o.comercio).put("saldo", c.cuenta.saldo)
    }

    private fun backend() = BackendGrpc.newBlockingStub(canal).withDeadlineAfter(10, TimeUnit.SECONDS)

    /** The API's refusals pass through (an unknown person: registro_requerido); else it is not there. */
    private fun <T> api(llamada: () -> T): T = try {
        llamada()
    } catch (e: StatusRuntimeException) {
        val codigo = if (e.status.code == Status.Code.NOT_FOUND) "registro_requerido" else e.status.description
        throw if (codigo in MENSAJES) Rechazo(403, codigo!!) else Rechazo(502, "api_no_disponible")
    }

    private fun png(item: String) = imagenes.getOrPut(item) {
        val imagen = BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB)
        val color = Color.HSBtoRGB((item.hashCode() and 0xFFFF) / 65535f, 0.35f, 0.9f)
        for (x in 0 until 48) for (y in 0 until 48) imagen.setRGB(x, y, color)
        ByteArrayOutputStream().also { ImageIO.write(imagen, "png", it) }.toByteArray()
    }

    private fun numeroNuevo() = "1000-%04d-%02d".format(Random.nextInt(10000), Random.nextInt(100))

    private companion object {
        val ISO: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSX").withZone(ZoneOffset.UTC)
        fun iso(instante: Instant): String = ISO.format(instante)

        val MENSAJES = mapOf(
            "registro_requerido" to "Primero registra tu nombre y cédula en la app.",
            "registration_required" to "Activa tu verificación facial para pagar con Banco Ejemplo.",
            "invalid_or_used_approval" to "La autorización facial venció o ya se usó. Verifica tu identidad de nuevo.",
            "saldo_insuficiente" to "Tu saldo no alcanza para pagar esta orden.",
            "orden_expirada" to "La orden venció. Pide al comercio un código nuevo.",
            "orden_pagada" to "Esta orden ya fue pagada.",
            "orden_no_encontrada" to "No encontramos esta orden. Revisa el código del comercio.",
            "instalacion_requerida" to "Falta identificar el dispositivo.",
            "solicitud_invalida" to "Solicitud incompleta.",
            "api_no_disponible" to "El banco no pudo comunicarse con la API biométrica.",
            "no_encontrado" to "Esa dirección no existe.",
            "error_interno" to "El banco tuvo un problema. Intenta de nuevo.",
        )
    }
}
