// Stand-in for the obfuscated Glide class com.bumptech.glide.load.resource.a_2, written from its
// caller, the GIF frame loader com.bumptech.glide.load.resource.c.f.
package com.bumptech.glide.load.resource;

import com.bumptech.glide.load.b_2;

/** Gives the source encoder the GIF frame loader puts on its request. */
public final class a_2 {

    private static final b_2 ENCODER = new b_2() {
    };

    private a_2() {
    }

    public static b_2 b() {
        return ENCODER;
    }
}
