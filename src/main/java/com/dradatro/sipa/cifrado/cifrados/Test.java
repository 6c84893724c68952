/*
 * Builds a 1024-bit RSA key pair, encrypts a short text with the public key, decrypts it with the
 * private key and prints each stage, so the round trip can be checked by eye.
 */
package com.dradatro.sipa.cifrado.cifrados;

import com.dradatro.sipa.cifrado.excepciones.CifradosExcepcion;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
* Clase para realizar pruebas de cifrado y descifrado de texto
*/
public class Test
{
    /**
     * With PKCS#1 padding a 1024-bit key takes at most 128 - 11 = 117 plaintext bytes, so the 5
     * UTF-8 bytes of "Marla" fit.
     */
    static final int TAMANIO_LLAVES = 1024;
    
    public static void main (String[] args) throws UnsupportedEncodingException
    {
        try
        {
            HashMap<String, String> llaves = CifradoRSA.obtenClavesRSA(TAMANIO_LLAVES);
            // If key generation finds no RSA algorithm the map is empty, both keys are null, and
            // encripta fails with code 1.
            String llavePublica = llaves.get("publica");
            String llavePrivada = llaves.get("privada");
            System.out.println("\nLlave publica \n" + llavePublica );
            System.out.println("\nLlave privada \n" + llavePrivada );
            
            String texto = "Marla";
            String cifrado = CifradoRSA.encripta(texto, llavePublica);
            String decifrada = CifradoRSA.desencripta(cifrado, llavePrivada);
            System.out.println("\n\nTexto a Cifrar: \n" + texto);
            System.out.println("\nCrifrado: \n" + cifrado);
            System.out.println("\nDecifrado: \n" + decifrada);
        }
        catch (CifradosExcepcion e)
        {
            System.out.println("Ocurrió un error al cifrar " + e);
        }
    }
}
