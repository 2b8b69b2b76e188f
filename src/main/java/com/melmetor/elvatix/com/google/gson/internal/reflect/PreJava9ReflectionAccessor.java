package com.melmetor.elvatix.com.google.gson.internal.reflect;

import java.lang.reflect.AccessibleObject;

/**
 * {@link ReflectionAccessor} that assumes it would run on any version of the JVM below Java 9.
 * So basically it assumes that {@code setAccessible} will work without any specific preparations.
 */
final class PreJava9ReflectionAccessor extends ReflectionAccessor {

  @Override
  public void makeAccessible(AccessibleObject ao) {
    ao.setAccessible(true);
  }
}
