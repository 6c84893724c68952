/*
 * Exercises the CifradoRSA, CifradosExcepcion and Test program of the cifrado package: round
 * trips, URL-safe encoding of keys and ciphertext, failures identified by message prefix through
 * assertFallo, the prefix table of exception codes, and the program's printed output.
 */
package com.dradatro.sipa.cifrado.cifrados;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dradatro.sipa.cifrado.excepciones.CifradosExcepcion;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import org.junit.function.ThrowingRunnable;

/**
 * Pruebas de CifradoRSA, CifradosExcepcion y el programa Test del paquete cifrado.
 */
public class CifradoRSATest
{
    /**
     * Encripta y desencripta con un par de llaves; las llaves y el texto cifrado van codificados para URL.
     */
    @org.junit.Test
    public void idaYVuelta() throws Exception
    {
        HashMap<String, String> llaves = CifradoRSA.obtenClavesRSA(1024);
        for (String texto : new String[] { "Marla", "Año, corazón y acción ✓" })
        {
            String cifrado = CifradoRSA.encripta(texto, llaves.get("publica"));
            assertEquals(texto, CifradoRSA.desencripta(cifrado, llaves.get("privada")));
            for (String cadena : new String[] { llaves.get("publica"), llaves.get("privada"), cifrado })
            {
                // None of the keys or ciphertexts may contain '+', '/' or '=', which requires
                // URL-safe Base64 without padding in this package.
                assertFalse(cadena, cadena.matches(".*[+/=].*"));
            }
        }
    }

    /**
     * Texto demasiado largo, llave privada de otro par y llave nula terminan en CifradosExcepcion con su prefijo.
     */
    @org.junit.Test
    public void errores() throws Exception
    {
        HashMap<String, String> llaves = CifradoRSA.obtenClavesRSA(1024);
        // 117 bytes is the PKCS#1 limit for a 1024-bit key (128 − 11), so this is the longest text
        // that must still round trip.
        String texto117 = "x".repeat(117);
        assertEquals(texto117, CifradoRSA.desencripta(CifradoRSA.encripta(texto117, llaves.get("publica")), llaves.get("privada")));
        String encriptar = "Ocurrio un error al encriptar el texto.";
        // The string is 117 characters long, but ñ takes two UTF-8 bytes, giving 118 bytes, one
        // over the limit.
        assertFallo(encriptar, () -> CifradoRSA.encripta("x".repeat(116) + "ñ", llaves.get("publica")));
        // A null key must also surface as CifradosExcepcion with the encrypt prefix, not as a raw
        // runtime exception.
        assertFallo(encriptar, () -> CifradoRSA.encripta("Marla", null));
        String cifrado = CifradoRSA.encripta("Marla", llaves.get("publica"));
        String otraPrivada = CifradoRSA.obtenClavesRSA(1024).get("privada");
        // A private key from another pair must fail with the decrypt prefix rather than return
        // garbage text.
        assertFallo("Ocurrio un error al desencriptar el texto.", () -> CifradoRSA.desencripta(cifrado, otraPrivada));
    }

    /**
     * Los codigos 1 a 5 anteponen su prefijo; cualquier otro deja el mensaje solo.
     */
    @org.junit.Test
    public void mensajesDeExcepcion()
    {
        String[] prefijos = { "encriptar el texto", "desencriptar el texto", "obtener llave de cifrado",
            "obtener vector de cifrado", "obtener trama de cifrado" };
        for (int i = 0; i < prefijos.length; i++)
        {
            // Code i+1 selects prefix i, and the original message follows after ". ": for example,
            // code 3 gives "Ocurrio un error al obtener llave de cifrado. m".
            assertEquals("Ocurrio un error al " + prefijos[i] + ". m", new CifradosExcepcion("m", i + 1).getMessage());
        }
        assertEquals("m", new CifradosExcepcion("m", 6).getMessage());
    }

    /**
     * El programa Test imprime el texto descifrado.
     */
    @org.junit.Test
    public void programa() throws Exception
    {
        PrintStream salida = System.out;
        ByteArrayOutputStream capturada = new ByteArrayOutputStream();
        // Output is captured in UTF-8 with autoflush, so that the accented and multibyte text
        // survives.
        System.setOut(new PrintStream(capturada, true, "UTF-8"));
        try
        {
            // Test here is the package's program class, which is why the JUnit annotations are
            // written fully qualified.
            Test.main(new String[0]);
        }
        finally
        {
            // Restoring in finally keeps a failure in main from leaving System.out redirected for
            // later tests.
            System.setOut(salida);
        }
        assertTrue(capturada.toString("UTF-8").contains("Decifrado: \nMarla"));
    }

    /**
     * Comprueba que la operacion lance CifradosExcepcion con un mensaje que empieza por el prefijo.
     */
    private static void assertFallo(String prefijo, ThrowingRunnable operacion)
    {
        String mensaje = assertThrows(CifradosExcepcion.class, operacion).getMessage();
        assertTrue(mensaje, mensaje.startsWith(prefijo));
    }
}
