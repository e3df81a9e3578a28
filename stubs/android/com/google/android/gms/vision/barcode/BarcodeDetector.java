package com.google.android.gms.vision.barcode;

/**
 * Stand-in for Google Play Services vision's BarcodeDetector (a camera detector; the library is not
 * served): only the type, which the scanner screens declare as a field and never use. They scan
 * through zxing's IntentIntegrator instead.
 */
public class BarcodeDetector {
}
