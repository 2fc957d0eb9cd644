/*
 * Stand-in for the Android platform's hidden com.android.internal.util.Predicate, which SDK 35 no
 * longer has: Fresco 0.9.0's MemoryCache takes it, and HousLvAdapter overrides those methods.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
