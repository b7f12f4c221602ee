package app.outcome;

/**
 * What sending an outcome event gives back.
 */
public interface OutcomeResult {
}
