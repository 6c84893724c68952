/*
 * Runs the same key generation, encryption and decryption round trip against the CifradoRSA in its
 * own package, printing the keys, the plaintext, the ciphertext and the recovered text; every
 * failure is reported with a stack trace.
 */
package com.dradatro.sipa.cifrado2.cifrado;

import com.dradatro.sipa.cifrado2.excepciones.CifradosExcepcion;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Test2
{
    static final int TAMANIO_LLAVES = 1024;
    public static void main(String[] args)
    {
        // Java rejects a catch of a checked exception that the try body can never throw, so the
        // calls below declare these exception types, and any new checked type they declare needs
        // its own catch here or main will not compile.
        try
        {
            HashMap<String, String> llaves = CifradoRSA.obtenClavesRSA(TAMANIO_LLAVES);
            String llavePublica = llaves.get("publica");
            String llavePrivada = llaves.get("privada");
            System.out.println("\nLlave publica \n" + llavePublica );
            System.out.println("\nLlave privada \n" + llavePrivada );
            // The leading newline is part of the plaintext, so a correct round trip prints it back
            // and puts the recovered text on its own line.
            String texto = "\n Prueba2";
            System.out.println("\nTexto a cifrar " + texto);
            String cifrado = CifradoRSA.encrypt(texto, llavePublica);
            System.out.println("\nTexto cifrado\n " + cifrado);
            String textoDecifrado = CifradoRSA.decrypt(cifrado, llavePrivada);
            System.out.println("\nTexto descifrado\n " + textoDecifrado);
        }
        catch (CifradosExcepcion e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (InvalidKeyException e)
        {
            e.printStackTrace();
        }
        catch (IllegalBlockSizeException e)
        {
            e.printStackTrace();
        }
        catch (BadPaddingException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
        }
        
    }
}
