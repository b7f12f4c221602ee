/*
 * Callback through which ad adapter code passes an AdsError on to be handled.
 */
package com.unity3d.scar.adapter.common;

/**
 * Receives the errors of an ad adapter.
 */
public interface AdsErrorHandler {
  void handleError(AdsError error);
}
