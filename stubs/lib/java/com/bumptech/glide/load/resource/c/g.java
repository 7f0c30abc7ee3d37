// Stand-in for the obfuscated Glide class com.bumptech.glide.load.resource.c.g, written from its
// caller, the GIF frame loader f in this package, which gives it to its request as the loader of
// the GIF decoder.
package com.bumptech.glide.load.resource.c;

/** The frame request's model loader. The stand-in's request takes the GIF decoder as it is, so this has nothing to do. */
public class g {
}
