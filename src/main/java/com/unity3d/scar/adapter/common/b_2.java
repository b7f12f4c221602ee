package com.unity3d.scar.adapter.common;

/**
 * Error in the "GMA" domain. The factories below put the placement name and the ad config's d()
 * value first in the custom data, and the message last.
 */
public class b_2 extends m_2 {
  public b_2(final c_2 cause, Object... customData) {
    super(cause, null, customData);
  }

  /**
   * A full error creation function that allows a custom message to be passed in.
   *
   * @param cause      Error code of the error.
   * @param message    Custom message to display instead of the default one.
   * @param customData More data to display.
   */
  public b_2(final c_2 cause, String message, Object... customData) {
    super(cause, message, customData);
  }


  public static b_2 a(dc.c_2 adConfig) {
    // Get the not loaded ad's placement.
    final String placementName = adConfig.c();
    // Create message and custom data.
    String notLoadedError = String.format("Cannot show ad that is not loaded for placement %s", placementName);
    // Return GMA version of the error.
    return new b_2(c_2.AD_NOT_LOADED_ERROR, notLoadedError, placementName, adConfig.d(), notLoadedError);
  }

  /**
   * Raised when an ad config has no query info. It carries the same custom data layout as the
   * not-loaded error.
   */
  public static b_2 g(dc.c_2 adConfig) {
    final String placementName = adConfig.c();
    String queryInfoNotFoundError = String.format("Missing queryInfoMetadata for ad %s", placementName);

    return new b_2(c_2.QUERY_NOT_FOUND_ERROR, queryInfoNotFoundError, placementName,
        adConfig.d(), queryInfoNotFoundError);
  }

  @Override
  public String getDomain() {
    return "GMA";
  }

  public static b_2 b(String message) {
    return new b_2(c_2.SCAR_UNSUPPORTED, message);
  }

  public static b_2 c(dc.c_2 adConfig, String message) {
    return new b_2(c_2.INTERNAL_LOAD_ERROR, message, adConfig.c(), adConfig.d(), message);
  }

  public static b_2 d(dc.c_2 adConfig, String message) {
    return new b_2(c_2.INTERNAL_SHOW_ERROR, message, adConfig.c(), adConfig.d(),
        message);
  }

  public static b_2 e(String message) {
    // The message is both the error text and the only custom datum, because no ad config is
    // available here.
    return new b_2(c_2.INTERNAL_SIGNALS_ERROR, message, message);
  }

  public static b_2 f(String placement, String adUnitId, String reason) {
    // The reason is both the error text and the last custom datum, after the placement and ad unit
    // id.
    return new b_2(c_2.NO_AD_ERROR, reason, placement, adUnitId, reason);
  }
}
