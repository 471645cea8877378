/*
 * Single-method callback whose run method is handed a Bitmap.
 */
package com.torlanix.Interfaces;

import android.graphics.Bitmap;

public interface ImageloadCallback{

    void run(Bitmap bitmap);
}
