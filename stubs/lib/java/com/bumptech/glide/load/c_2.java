// Stand-in for the obfuscated Glide type com.bumptech.glide.load.c_2, written from its implementer,
// f.d in the GIF frame loader com.bumptech.glide.load.resource.c.f.
package com.bumptech.glide.load;

/** A request's signature (f gives each frame a random one). The stand-in keeps no cache, so it asks nothing of it. */
public interface c_2 {
}
