/*
 * Single-method contract that maps a reflected Field to a String name.
 */
package com.melmetor.elvatix.com.google.gson;

import java.lang.reflect.Field;

public interface FieldNamingStrategy {
    String translateName(Field field);
}
