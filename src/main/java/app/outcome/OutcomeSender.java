/*
 * Declares outcome-reporting calls in the shape Kotlin suspend functions take when called from
 * Java: each method receives a Continuation for an OutcomeResult and returns Object.
 */
package app.outcome;

import kotlin.coroutines.Continuation;

public interface OutcomeSender {
    Object sendOutcomeEvent(String name, Continuation<? super OutcomeResult> continuation);

    Object sendOutcomeEventWithValue(String name, float value, Continuation<? super OutcomeResult> continuation);

    Object sendSessionEndOutcomeEvent(long duration, Continuation<? super OutcomeResult> continuation);

    Object sendUniqueOutcomeEvent(String name, Continuation<? super OutcomeResult> continuation);
}
