/*
 * Generates RSA key pairs as Base64 strings, and encrypts or decrypts UTF-8 text with them,
 * carrying the ciphertext as Base64 as well. obtenClavesRSA yields the X.509 public key that
 * encrypt uses and the PKCS#8 private key that decrypt uses. Both public methods convert between
 * text and bytes and then call aplicaCifrado, which rebuilds the key from its string according to
 * the mode and runs a single RSA block. Only a malformed key is wrapped in CifradosExcepcion;
 * every other cipher failure reaches the caller as the JDK exception.
 */
package com.dradatro.sipa.cifrado2.cifrado;

import com.dradatro.sipa.cifrado2.excepciones.CifradosExcepcion;
import com.dradatro.sipa.cifrado2.utilidades.Utilidades;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Cifrado RSA cuyas llaves y textos cifrados viajan como cadenas Base64 estandar (java.util.Base64).
 */
public class CifradoRSA
{
    /**
     * Algoritmo usado en el cifrado
     */
    private final static String ALGORITMO = "RSA";

    /**
     * Obtiene el par de llaves para el cifrado
     * @param longitud Tamaño de las llaves a generar
     * @return Mapa con la llave publica ("publica", X.509) y la llave privada ("privada", PKCS#8) en Base64
     * @throws NoSuchAlgorithmException Cuando el algoritmo RSA no esta disponible
     */
    public static HashMap<String, String> obtenClavesRSA(int longitud) throws NoSuchAlgorithmException
    {
        KeyPairGenerator generador = KeyPairGenerator.getInstance(ALGORITMO);
        // The key size in bits also fixes the block size: with 1024 the ciphertext is always 128
        // bytes.
        generador.initialize(longitud);
        KeyPair par = generador.generateKeyPair();
        HashMap<String, String> claves = new HashMap<String, String>();
        claves.put("publica", Utilidades.encodeToString(par.getPublic().getEncoded()));
        claves.put("privada", Utilidades.encodeToString(par.getPrivate().getEncoded()));
        return claves;
    }

    /**
     * Realiza la encriptacion del texto recibido
     * @param texto Texto a encriptar, a lo mas el tamaño de la llave en bytes menos 11 en UTF-8
     * @param llavePublica Llave publica en Base64
     * @return Texto cifrado en Base64
     * @throws CifradosExcepcion Cuando la llave no es una llave publica (codigo 3)
     */
    public static String encrypt(String texto, String llavePublica) throws CifradosExcepcion, IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException
    {
        // The length limit counts UTF-8 bytes, not characters, so multibyte text fits fewer
        // characters; input that is too long fails in doFinal with IllegalBlockSizeException.
        return Utilidades.encodeToString(aplicaCifrado(Cipher.ENCRYPT_MODE, llavePublica, texto.getBytes("UTF-8")));
    }

    /**
     * Realiza la desencriptacion del texto cifrado recibido
     * @param cifrado Texto cifrado en Base64
     * @param llavePrivada Llave privada en Base64
     * @return Texto descifrado
     * @throws CifradosExcepcion Cuando la llave no es una llave privada (codigo 3)
     */
    public static String decrypt(String cifrado, String llavePrivada) throws CifradosExcepcion, IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException
    {
        // The standard java.util.Base64 decoder reads the ciphertext, so encrypt's output must be
        // standard Base64 for a round trip to work.
        return new String(aplicaCifrado(Cipher.DECRYPT_MODE, llavePrivada, Base64.getDecoder().decode(cifrado)), "UTF-8");
    }

    /**
     * Aplica RSA/ECB/PKCS1Padding a los bytes recibidos
     * @param modo Cipher.ENCRYPT_MODE con llave publica (X.509) o Cipher.DECRYPT_MODE con llave privada (PKCS#8)
     * @param llave Llave en Base64
     * @param datos Bytes a cifrar o descifrar
     * @return Bytes resultantes
     */
    private static byte[] aplicaCifrado(int modo, String llave, byte[] datos) throws CifradosExcepcion, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException
    {
        byte[] llaveEnBytes = Base64.getDecoder().decode(llave);
        KeyFactory fabrica = KeyFactory.getInstance(ALGORITMO);
        Key llaveRSA;
        try
        {
            // Any mode other than ENCRYPT_MODE reads the key as PKCS#8 private, so if the key kind
            // does not match the mode, parsing fails here with code 3.
            llaveRSA = modo == Cipher.ENCRYPT_MODE ? fabrica.generatePublic(new X509EncodedKeySpec(llaveEnBytes))
                : fabrica.generatePrivate(new PKCS8EncodedKeySpec(llaveEnBytes));
        }
        catch (InvalidKeySpecException e)
        {
            throw new CifradosExcepcion(e.getMessage(), 3);
        }
        // PKCS#1 padding takes at least 11 bytes, which sets the plaintext limit: 1024/8 − 11 =
        // 117 bytes.
        Cipher cifrador = Cipher.getInstance(ALGORITMO + "/ECB/PKCS1Padding");
        cifrador.init(modo, llaveRSA);
        return cifrador.doFinal(datos);
    }
}
