/*
 * Holds an ad error as three final fields set once in the constructor, with getters for each.
 * Subclasses add only the domain name.
 */
package com.unity3d.scar.adapter.common;

/**
 * An ad error: the cause, a message (null when the cause says it all) and custom data. Each
 * subclass names the domain that raised it.
 */
public abstract class AdsError {
  private final Enum<?> cause;
  private final String message;
  private final Object[] customData;

  public AdsError(Enum<?> cause, String message, Object... customData) {
    this.cause = cause;
    this.message = message;
    // The stored array is the varargs array itself. It is empty when no extra arguments are given.
    this.customData = customData;
  }

  public Enum<?> getCause() {
    return cause;
  }

  public String getMessage() {
    return message;
  }

  public Object[] getCustomData() {
    return customData;
  }

  public abstract String getDomain();
}
