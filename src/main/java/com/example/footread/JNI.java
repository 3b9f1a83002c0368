/*
 * Declares one native method, backed by the footread library that PhotoActivity loads.
 */
package com.example.footread;

public class JNI {

	public static native boolean getCoordinatesOfA4Main(String filename, double radioThreshold, int[] resultCoordinates);
}
