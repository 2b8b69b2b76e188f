/*
 * Contract with two boolean checks, one taking a class, one a field.
 */
package com.melmetor.elvatix.com.google.gson;

public interface ExclusionStrategy {
    boolean shouldSkipClass(Class<?> cls);

    boolean shouldSkipField(FieldAttributes fieldAttributes);
}
