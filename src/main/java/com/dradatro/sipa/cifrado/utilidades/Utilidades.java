package com.dradatro.sipa.cifrado.utilidades;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.commons.codec.binary.Base64;

/**
 *  Clase con metodos utilitarios para el desarrollo del proyecto
 */
public class Utilidades
{
	/**
	 * Convierte un arreglo de bytes a una cadena Base64 codificada para URL.
	 * @param claveEnBytes Elemento a convertir
	 * @return Cadena en Base64 codificada para URL
	 */
	public static String convierteEnBytesABase64(byte[] claveEnBytes) throws NullPointerException, UnsupportedEncodingException
	{
		// URL encoding lets the Base64 text travel in query strings. convierteStringABytes
		// reverses both steps.
		return URLEncoder.encode(new String(Base64.encodeBase64(claveEnBytes)), "UTF-8");
	}
	
	/**
	 * Convierte una cadena Base64 codificada para URL a bytes[].
	 * @param clave Elemento a convertir
	 * @return Cadena convertida a bytes[]
	 */
	public static byte[] convierteStringABytes(String clave) throws UnsupportedEncodingException
	{
		// The input must be URL-encoded. A raw Base64 '+' would decode to a space and corrupt the
		// bytes.
		return Base64.decodeBase64(URLDecoder.decode(clave, "UTF-8"));
	}

}
