package com.dradatro.sipa.cifrado.cifrados;

import com.dradatro.sipa.cifrado.excepciones.CifradosExcepcion;
import com.dradatro.sipa.cifrado.utilidades.Utilidades;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.binary.Base64;

/**
 * Static RSA helpers whose keys and ciphertexts travel as URL-encoded Base64 strings, so every
 * string one method returns can be passed to the others unchanged.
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
	 * @return Mapa con la llave publica y la llave privada.
	 * @throws CifradosExcepcion Cuando ocurre algun problema al generar las llaves
	 */
	public static HashMap<String, String> obtenClavesRSA(int longitud) throws CifradosExcepcion
	{
		// Callers read the keys under "publica" and "privada". If the RSA algorithm is unavailable
		// the map comes back empty, and both lookups give null.
		HashMap<String, String> claves = new HashMap<String, String>();
		try
		{
			KeyPairGenerator generator = KeyPairGenerator.getInstance(ALGORITMO);
			generator.initialize(longitud, new SecureRandom());
			KeyPair pair = generator.generateKeyPair();
			// The public key is X.509 encoded and the private key PKCS#8, the formats
			// convierteClaveStringAPublicKey and convierteClaveStringAPrivateKey parse back.
			claves.put("publica", Utilidades.convierteEnBytesABase64(pair.getPublic().getEncoded()));
			claves.put("privada", Utilidades.convierteEnBytesABase64(pair.getPrivate().getEncoded()));
		}
		catch (NoSuchAlgorithmException e)
		{
			// Se ignora: se devuelve el mapa vacio
		}
		catch (NullPointerException e)
		{
			// Error code 3 labels the message as a failure to obtain the key.
			throw new CifradosExcepcion(e.getMessage(), 3);
		}
		catch (UnsupportedEncodingException e)
		{
			throw new CifradosExcepcion(e.getMessage(), 3);
		}
		return claves;
	}
	

	/**
	 * Realiza la encriptacion de la cadena recibida
	 * @param elementoAEntramar Cadena a encriptar
	 * @param llavePublica Llave publica usada para encriptar
	 * @return Cadena cifrada
	 * @throws CifradosExcepcion Ocurre al cifrar la cadena
	 */
	public static String encripta(String elementoAEntramar, String llavePublica ) throws CifradosExcepcion
	{
		String cadEncriptada = null;
		try
		{
			// With PKCS#1 padding the text may be at most the key size in bytes minus 11. A
			// 1024-bit key takes 128 - 11 = 117 UTF-8 bytes, and longer text raises
			// IllegalBlockSizeException, rethrown as code 1.
			Cipher cipher = Cipher.getInstance(ALGORITMO+"/ECB/PKCS1Padding");
			PublicKey pubKey = convierteClaveStringAPublicKey(llavePublica);
			byte[] cadenaEnBytes = elementoAEntramar.getBytes("UTF-8");
			// PKCS#1 encryption padding is random, so the same text under the same key gives a
			// different result on each call.
			cipher.init(Cipher.ENCRYPT_MODE, pubKey, new SecureRandom());
			byte[] cipherText = cipher.doFinal(cadenaEnBytes);
			// A 1024-bit key gives 128 cipher bytes, or 172 Base64 characters. URL encoding then
			// escapes '+', '/' and '=', and desencripta undoes both steps.
			cadEncriptada = URLEncoder.encode(new String(Base64.encodeBase64(cipherText)), "UTF-8");
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new CifradosExcepcion(e.getMessage(), 1);
		}
		catch (BadPaddingException e)
		{
			throw new CifradosExcepcion(e.getMessage(), 1);
		}
		catch (IllegalBlockSizeException e)
		{
			throw new CifradosExcepcion(e.getMessage(), 1);
		}
		catch (NoSuchPaddingException e)
		{
			throw new CifradosExcepcion(e.getMessage(), 1);
		}
		catch (NullPointerException e)
		{
			throw new CifradosExcepcion(e.getMessage(), 1);
		}
		catch (IOException e)
		{
			// Also catches UnsupportedEncodingException, which is a subclass of IOException.
			throw new CifradosExcepcion(e.getMessage(), 1);
		}
		catch (InvalidKeyException e)
		{
			throw new CifradosExcepcion(e.getMessage(), 1);
		}
		catch (InvalidKeySpecException e)
		{
			throw new CifradosExcepcion(e.getMessage(), 1);
		}
		return cadEncriptada;
	}
	
	/**
	 * Realiza la desencriptación de la cadena recibida
	 * @param cadenaEncriptada Cadena a desencriptar
	 * @param llavePrivada Llave privada usada para desencriptar
	 * @return Cadena desencriptada
	 * @throws CifradosExcepcion Ocurre al desencriptar la cadena
	 */
	public static String desencripta(String cadenaEncriptada, String llavePrivada) throws CifradosExcepcion
	{
		byte[] cadenaEnBytes = null;
		String cadenaDesencriptada = null;
		try
		{
			PrivateKey priv = convierteClaveStringAPrivateKey(llavePrivada);
			byte[] cadenaEncriptadaEnBytes = Utilidades.convierteStringABytes(cadenaEncriptada);
			// Must use the same transformation as encripta, or the padding check fails with
			// BadPaddingException.
			Cipher descifrar = Cipher.getInstance(ALGORITMO+"/ECB/PKCS1Padding");
			descifrar.init(Cipher.DECRYPT_MODE, priv);
			cadenaEnBytes = descifrar.doFinal(cadenaEncriptadaEnBytes);
			// Decodes as UTF-8, matching how encripta turned the text into bytes.
			cadenaDesencriptada = new String(cadenaEnBytes, "UTF-8");
		}
		catch (InvalidKeyException e)
		{
			throw new CifradosExcepcion(e.getMessage(), 2);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new CifradosExcepcion(e.getMessage(), 2);
		}
		catch (NoSuchPaddingException e)
		{
			throw new CifradosExcepcion(e.getMessage(), 2);
		}
		catch (IllegalBlockSizeException e)
		{
			throw new CifradosExcepcion(e.getMessage(), 2);
		}
		catch (BadPaddingException e)
		{
			throw new CifradosExcepcion(e.getMessage(), 2);
		}
		catch (IOException e)
		{
			throw new CifradosExcepcion(e.getMessage(), 2);
		}
		catch (NullPointerException e)
		{
			throw new CifradosExcepcion(e.getMessage(), 2);
		}
		catch (InvalidKeySpecException e)
		{
			throw new CifradosExcepcion(e.getMessage(), 2);
		}
		return cadenaDesencriptada;
	}
	
	
	/**
	 * Convierte la llave publica en String (Base64 codificado para URL) a PublicKey.
	 * @param llavePublica Llave publica
	 * @return Llave publica interpretable por el encriptador RSA
	 */
	private static PublicKey convierteClaveStringAPublicKey(String llavePublica) throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException
	{
		// Expects the X.509 form produced by obtenClavesRSA. Any other encoding raises
		// InvalidKeySpecException.
		X509EncodedKeySpec keyPub = new X509EncodedKeySpec(Utilidades.convierteStringABytes(llavePublica));
		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITMO);
		return keyFactory.generatePublic(keyPub);
	}
	
	/**
	 * Convierte la llave privada en String (Base64 codificado para URL) a PrivateKey.
	 * @param llavePrivada Llave privada
	 * @return Llave privada interpretable por el desencriptador RSA
	 */
	private static PrivateKey convierteClaveStringAPrivateKey(String llavePrivada) throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException
	{
		// Expects the PKCS#8 form produced by obtenClavesRSA.
		PKCS8EncodedKeySpec keyPriv = new PKCS8EncodedKeySpec(Utilidades.convierteStringABytes(llavePrivada));
		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITMO);
		return keyFactory.generatePrivate(keyPriv);
	}
}
