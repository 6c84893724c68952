package com.dradatro.sipa.cifrado.excepciones;

/**
 * Clase de excepciones para las operaciones de cifrado
 */
public class CifradosExcepcion extends Exception
{

	private static final long serialVersionUID = 9014862877505769727L;
	String mensaje = "";
	int tipoCifrado = 0;
	
	
	/**
	 * The message is stored in mensaje instead of being passed to Exception, so only the
	 * overridden getMessage returns it.
	 */
	public CifradosExcepcion(String message, int tipoCifrado)
	{
		this.mensaje = message;
		this.tipoCifrado = tipoCifrado;
	}

	/**
	 * Obtiene el mensaje de la excepcion con un dato adicional.
	 * @return El mensaje de la excepcion
	 */
	@Override
	public String getMessage()
	{
		String resultado = mensaje;
		// Codes 1 to 5 add an operation prefix. Any other code returns the bare message.
		if(tipoCifrado == 1) resultado = "Ocurrio un error al encriptar el texto. "+ mensaje;
		else if(tipoCifrado == 2) resultado = "Ocurrio un error al desencriptar el texto. " + mensaje;
		else if(tipoCifrado == 3) resultado = "Ocurrio un error al obtener llave de cifrado. "+ mensaje;
		else if(tipoCifrado == 4) resultado = "Ocurrio un error al obtener vector de cifrado. "+ mensaje;
		else if(tipoCifrado == 5) resultado = "Ocurrio un error al obtener trama de cifrado. " + mensaje;
		
		return resultado;
	}	
}
