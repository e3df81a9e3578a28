package com.google.android.gms.vision;

/**
 * Stand-in for Google Play Services vision's CameraSource (the camera, a device; the library is not
 * served): only the type, which the scanner screens declare as a field and never use.
 */
public class CameraSource {
}
