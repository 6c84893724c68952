package com.dradatro.sipa.cifrado2.utilidades;

import java.util.Base64;

public class Utilidades {

    //Realiza la codificación Base64 de un arreglo de bytes
    public static String encodeToString(byte[] cadena){
        // Standard alphabet with padding and no line breaks; null throws NullPointerException.
        return Base64.getEncoder().encodeToString(cadena);
    }
}
