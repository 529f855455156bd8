/*
 * BancoApi against the stand-in bank: a refusal becomes BancoError with the bank's code and text,
 * and a thumbnail that can't be had is null.
 */
package dev.biometrics.ejemplo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BancoApiTest {
    /**
     * The JUnit rule wraps every test in this class; the second test also calls its enrolar to set
     * up an account whose orders the bank will show.
     */
    @get:Rule val api = ApiDePrueba()
    private val contexto = RuntimeEnvironment.getApplication()

    /**
     * Runs the call and returns the BancoError it throws. If the call returns normally, fail
     * throws an AssertionError carrying "el banco no rechazó". The throw after it only gives the
     * compiler a path that ends without a value.
     */
    private fun rechazo(llamada: () -> Unit): BancoError {
        try {
            llamada()
        } catch (e: BancoError) {
            return e
        }
        fail("el banco no rechazó")
        throw AssertionError()
    }

    @Test
    fun unRechazoTraeCodigoYMensajeDelBanco() {
        // With no saved profile yet, the bank refuses even to read the order, and the error
        // carries its code and Spanish text.
        val banco = DemoApi(contexto).banco()
        rechazo { banco.orden(ORDEN) }.let {
            assertEquals("registro_requerido", it.codigo)
            assertEquals("Primero registra tu nombre y cédula en la app.", it.mensaje)
        }
        DemoApi(contexto).registrar("Ana Pérez", "12345678")
        // Once the profile is registered but no face is enrolled, the session for the same order
        // is refused with an English code.
        assertEquals("registration_required", rechazo { banco.sesion(ORDEN) }.codigo)
        rechazo { banco.orden("00000000-0000-4000-8000-000000000000") }.let {
            assertEquals("orden_no_encontrada", it.codigo)
            assertEquals("No encontramos esta orden. Revisa el código del comercio.", it.mensaje)
        }
        // An approval the API never issued is refused as invalid or already used.
        assertEquals("invalid_or_used_approval", rechazo { banco.pagar(ORDEN, "inventada") }.codigo)
    }

    @Test
    fun unaMiniaturaQueFaltaEsNull() {
        api.enrolar(contexto)
        val banco = DemoApi(contexto).banco()
        // The single item's own imagen path gives bytes.
        assertNotNull(banco.imagen(banco.orden(ORDEN).items.single().imagen))
        // An unknown path and a host with no server both come back as null instead of throwing.
        assertNull(banco.imagen("/banco/ordenes/no-existe"))
        assertNull(banco.imagen("http://localhost:1/cafe.png"))
    }
}
