/*
 * Stand-in for android-all's GLImpl, which cannot load outside Robolectric's sandbox (it needs a
 * native library). Nothing calls it here.
 */
package com.google.android.gles_jni;

public class GLImpl {
}
