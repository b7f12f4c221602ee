package ec;

/**
 * Told when signals for an ad request are collected; only passed through to the collector.
 */
public interface SignalsListener {
}
