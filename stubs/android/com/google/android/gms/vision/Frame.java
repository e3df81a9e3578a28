package com.google.android.gms.vision;

/**
 * Stand-in for Google Play Services vision's Frame (a camera image handed to a detector; the
 * library is not served): only the type, which Home's row holder declares and never uses.
 */
public class Frame {
}
