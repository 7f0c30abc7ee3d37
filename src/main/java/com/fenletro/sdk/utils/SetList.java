package com.fenletro.sdk.utils;

import java.util.ArrayList;

/**
 * A list that keeps each element once: add ignores an element already in it (equals).
 */
public class SetList<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    /** Appends e unless the list already contains it; returns whether it was added. */
    @Override
    public boolean add(E e) {
        if (contains(e)) {
            return false;
        }
        return super.add(e);
    }
}
