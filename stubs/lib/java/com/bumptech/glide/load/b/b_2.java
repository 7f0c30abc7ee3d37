// Stand-in for the obfuscated Glide type com.bumptech.glide.load.b.b_2, written from its caller, the
// GIF frame loader com.bumptech.glide.load.resource.c.f.
package com.bumptech.glide.load.b;

/** A request option; the frame loader sets NONE, the only value it uses. */
public enum b_2 {
    NONE
}
