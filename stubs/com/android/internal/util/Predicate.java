// Stand-in for a class of the Android platform that ACRA 4.9.2 reads its logs and its process name
// with, and that the SDK 35 Robolectric runs here no longer holds.
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
