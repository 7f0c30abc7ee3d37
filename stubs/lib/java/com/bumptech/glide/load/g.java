// Stand-in for the obfuscated Glide type com.bumptech.glide.load.g, written from its caller, the GIF
// frame loader com.bumptech.glide.load.resource.c.f.
package com.bumptech.glide.load;

/** A transformation of a T put on a request. The stand-in's request applies none, so it asks nothing of it. */
public interface g<T> {
}
