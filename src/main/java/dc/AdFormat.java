package dc;

/**
 * The format of an ad; only passed through to the signals collector.
 */
public enum AdFormat {
}
