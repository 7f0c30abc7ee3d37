// Stand-in for the obfuscated Glide type com.bumptech.glide.f.a.c, written from its caller, f.a_2 in
// the GIF frame loader com.bumptech.glide.load.resource.c.f.
package com.bumptech.glide.f.a;

/** The animation a target may get with its resource. The stand-in's requests give none. */
public interface c<R> {
}
