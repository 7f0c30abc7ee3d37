// Stand-in for the obfuscated Glide type com.bumptech.glide.load.b.a.c, written from its caller, the
// GIF frame loader com.bumptech.glide.load.resource.c.f.
package com.bumptech.glide.load.b.a;

/** The bitmap pool given to the frame decoder. The stand-in's decoder makes no Bitmaps, so the pool holds none. */
public class c {
}
