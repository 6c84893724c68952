/*
 * Tests the cifrado2 CifradoRSA: UTF-8 round trips, standard Base64 keys and ciphertext, fixed
 * 128-byte blocks, and which exceptions escape unwrapped; it then runs Test2 and checks its
 * printed output.
 */
package com.dradatro.sipa.cifrado2.cifrado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dradatro.sipa.cifrado2.excepciones.CifradosExcepcion;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.junit.Test;

/**
 * Pruebas de CifradoRSA y el programa Test2 del paquete cifrado2.
 */
public class CifradoRSATest
{
    /**
     * Encripta y desencripta con un par de llaves; las llaves y el texto cifrado son Base64 estandar.
     */
    @Test
    public void idaYVuelta() throws Exception
    {
        HashMap<String, String> llaves = CifradoRSA.obtenClavesRSA(1024);
        // The leading newline and space show that no trimming happens; the second text checks
        // multibyte UTF-8.
        for (String texto : new String[] { "\n Prueba2", "Año, corazón y acción ✓" })
        {
            String cifrado = CifradoRSA.encrypt(texto, llaves.get("publica"));
            assertEquals(texto, CifradoRSA.decrypt(cifrado, llaves.get("privada")));
            // A 1024-bit key always yields 128 bytes of ciphertext, whatever the length of the
            // text.
            assertEquals(128, Base64.getDecoder().decode(cifrado).length);
        }
        // The standard decoder throws IllegalArgumentException on anything else, so these calls
        // serve as the check that the keys are standard Base64.
        Base64.getDecoder().decode(llaves.get("publica"));
        Base64.getDecoder().decode(llaves.get("privada"));
    }

    /**
     * Una llave que no es llave, la llave privada de otro par y un texto demasiado largo.
     */
    @Test
    public void errores() throws Exception
    {
        HashMap<String, String> llaves = CifradoRSA.obtenClavesRSA(1024);
        // The string is valid Base64 but not an X.509 key, so key parsing fails and becomes code
        // 3.
        String noLlave = Base64.getEncoder().encodeToString("no es llave".getBytes("UTF-8"));
        String mensaje = assertThrows(CifradosExcepcion.class, () -> CifradoRSA.encrypt("x", noLlave)).getMessage();
        assertTrue(mensaje, mensaje.startsWith("Ocurrio un error al obtener llave de cifrado."));
        String cifrado = CifradoRSA.encrypt("Prueba2", llaves.get("publica"));
        String otraPrivada = CifradoRSA.obtenClavesRSA(1024).get("privada");
        // Only key parsing is wrapped, so a wrong private key and a 118-byte text, one over 117,
        // escape as the JDK exceptions.
        assertThrows(BadPaddingException.class, () -> CifradoRSA.decrypt(cifrado, otraPrivada));
        assertThrows(IllegalBlockSizeException.class, () -> CifradoRSA.encrypt("x".repeat(118), llaves.get("publica")));
    }

    /**
     * El programa Test2 imprime el texto descifrado.
     */
    @Test
    public void programa() throws Exception
    {
        PrintStream salida = System.out;
        ByteArrayOutputStream capturada = new ByteArrayOutputStream();
        System.setOut(new PrintStream(capturada, true, "UTF-8"));
        try
        {
            Test2.main(new String[0]);
        }
        finally
        {
            System.setOut(salida);
        }
        assertTrue(capturada.toString("UTF-8").contains("Texto descifrado\n \n Prueba2"));
    }
}
