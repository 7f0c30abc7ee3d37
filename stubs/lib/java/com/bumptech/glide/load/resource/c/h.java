// Stand-in for the obfuscated Glide GIF frame decoder com.bumptech.glide.load.resource.c.h, written
// from its caller, the GIF frame loader f in this package.
package com.bumptech.glide.load.resource.c;

import android.graphics.Bitmap;

import com.bumptech.glide.b.a_2;

/** Decodes a GIF decoder's current frame into a Bitmap. The stand-in's frames are Bitmaps already, so it needs no pool. */
public class h {

    public h(com.bumptech.glide.load.b.a.c bitmapPool) {
    }

    public Bitmap a(a_2 gifDecoder) {
        return gifDecoder.getCurrentFrame();
    }
}
