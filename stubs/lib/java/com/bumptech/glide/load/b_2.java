// Stand-in for the obfuscated Glide type com.bumptech.glide.load.b_2, written from its caller, the
// GIF frame loader com.bumptech.glide.load.resource.c.f.
package com.bumptech.glide.load;

/** A request's source encoder. The stand-in writes no cache, so it asks nothing of it. */
public interface b_2 {
}
