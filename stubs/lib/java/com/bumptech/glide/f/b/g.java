// Stand-in for the obfuscated Glide type com.bumptech.glide.f.b.g, written from its subclass f.a_2 in
// the GIF frame loader com.bumptech.glide.load.resource.c.f.
package com.bumptech.glide.f.b;

/** A target a request hands its loaded resource to. */
public abstract class g<Z> {

    /** Receives the resource; the stand-in's requests give no animation (null). */
    public abstract void a(Z resource, com.bumptech.glide.f.a.c<? super Z> animation);
}
