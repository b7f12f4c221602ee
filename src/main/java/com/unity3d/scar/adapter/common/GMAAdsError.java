/*
 * Builds AdsError values for the GMA domain: each factory fixes the cause and the order of the
 * custom data. Errors tied to an ad config carry the placement, the query id and the message, in
 * that order. noAdError puts the ad unit id where the query id would be. The signals error carries
 * only the message, and scarUnsupported carries no custom data.
 */
package com.unity3d.scar.adapter.common;

/**
 * Error in the "GMA" domain. The factories below put the placement name and the ad config's query id first
 * in the custom data, and the message last.
 */
public class GMAAdsError extends AdsError {
  public GMAAdsError(final GMAErrorCause cause, Object... customData) {
    super(cause, null, customData);
  }

  /**
   * A full error creation function that allows a custom message to be passed in.
   *
   * @param cause      Error code of the error.
   * @param message    Custom message to display instead of the default one.
   * @param customData More data to display.
   */
  public GMAAdsError(final GMAErrorCause cause, String message, Object... customData) {
    super(cause, message, customData);
  }


  /**
   * For the placement "video", the message is "Cannot show ad that is not loaded for placement
   * video", and the custom data is "video", the query id and that same message.
   */
  public static GMAAdsError adNotLoadedError(dc.AdConfig adConfig) {
    // Get the not loaded ad's placement.
    final String placementName = adConfig.getPlacement();
    // Create message and custom data.
    String notLoadedError = String.format("Cannot show ad that is not loaded for placement %s", placementName);
    // Return GMA version of the error.
    return new GMAAdsError(GMAErrorCause.AD_NOT_LOADED_ERROR, notLoadedError, placementName, adConfig.getQueryId(), notLoadedError);
  }

  /**
   * Raised when an ad config has no query info. It carries the same custom data layout as the
   * not-loaded error.
   */
  public static GMAAdsError queryNotFoundError(dc.AdConfig adConfig) {
    final String placementName = adConfig.getPlacement();
    String queryInfoNotFoundError = String.format("Missing queryInfoMetadata for ad %s", placementName);

    return new GMAAdsError(GMAErrorCause.QUERY_NOT_FOUND_ERROR, queryInfoNotFoundError, placementName,
        adConfig.getQueryId(), queryInfoNotFoundError);
  }

  @Override
  public String getDomain() {
    return "GMA";
  }

  /**
   * No custom data is passed, so getCustomData returns an empty array; the message is the only
   * text.
   */
  public static GMAAdsError scarUnsupported(String message) {
    return new GMAAdsError(GMAErrorCause.SCAR_UNSUPPORTED, message);
  }

  /**
   * The message is both the error text and the third custom datum, after the placement and the
   * query id.
   */
  public static GMAAdsError internalLoadError(dc.AdConfig adConfig, String message) {
    return new GMAAdsError(GMAErrorCause.INTERNAL_LOAD_ERROR, message, adConfig.getPlacement(), adConfig.getQueryId(), message);
  }

  /**
   * Same layout as internalLoadError, with the show cause.
   */
  public static GMAAdsError internalShowError(dc.AdConfig adConfig, String message) {
    return new GMAAdsError(GMAErrorCause.INTERNAL_SHOW_ERROR, message, adConfig.getPlacement(), adConfig.getQueryId(),
        message);
  }

  public static GMAAdsError internalSignalsError(String message) {
    // The message is both the error text and the only custom datum, because no ad config is
    // available here.
    return new GMAAdsError(GMAErrorCause.INTERNAL_SIGNALS_ERROR, message, message);
  }

  public static GMAAdsError noAdError(String placement, String adUnitId, String reason) {
    // The reason is both the error text and the last custom datum, after the placement and ad unit
    // id.
    return new GMAAdsError(GMAErrorCause.NO_AD_ERROR, reason, placement, adUnitId, reason);
  }
}
