package com.melmetor.elvatix.com.google.gson.stream;

/**
 * A structure, name, or value type in a JSON-encoded string.
 */
public enum JsonToken {

  /**
   * The opening of a JSON array. Written using {@link
   * com.melmetor.elvatix.com.google.gson.stream.JsonWriter#beginArray JsonWriter.beginArray()}
   * and read using {@link
   * com.melmetor.elvatix.com.google.gson.stream.JsonReader#beginArray JsonReader.beginArray()}.
   */
  BEGIN_ARRAY,

  /**
   * The closing of a JSON array. Written using {@link
   * com.melmetor.elvatix.com.google.gson.stream.JsonWriter#endArray JsonWriter.endArray()}
   * and read using {@link com.melmetor.elvatix.com.google.gson.stream.JsonReader#endArray JsonReader.endArray()}.
   */
  END_ARRAY,

  /**
   * The opening of a JSON object. Written using {@link JsonWriter#beginObject()}
   * and read using {@link com.melmetor.elvatix.com.google.gson.stream.JsonReader#beginObject JsonReader.beginObject()}.
   */
  BEGIN_OBJECT,

  /**
   * The closing of a JSON object. Written using {@link
   * JsonWriter#endObject JsonWriter.endObject()} and read using
   * {@link com.melmetor.elvatix.com.google.gson.stream.JsonReader#endObject JsonReader.endObject()}.
   */
  END_OBJECT,

  /**
   * A JSON property name. Within objects, tokens alternate between names and
   * their values. Written using {@link JsonWriter#name} and read using {@link
   * com.melmetor.elvatix.com.google.gson.stream.JsonReader#nextName JsonReader.nextName()}
   */
  NAME,

  /**
   * A JSON string.
   */
  STRING,

  /**
   * A JSON number represented in this API by a double using {@link
   * com.melmetor.elvatix.com.google.gson.stream.JsonWriter#value(double) JsonWriter.value(double)} or {@link
   * com.melmetor.elvatix.com.google.gson.stream.JsonReader#nextDouble JsonReader.nextDouble()}.
   */
  NUMBER,

  /**
   * A JSON {@code true} or {@code false}.
   */
  BOOLEAN,

  /**
   * A JSON {@code null}.
   */
  NULL,

  /**
   * The end of the JSON stream. This sentinel value is returned by {@link
   * com.melmetor.elvatix.com.google.gson.stream.JsonReader#peek JsonReader.peek()} to signal that the JSON-encoded
   * value has no more tokens.
   */
  END_DOCUMENT
}
