package com.unity3d.scar.adapter.common;

/**
 * Receives the errors of an ad adapter.
 */
public interface d_2 {
  void handleError(m_2 error);
}
