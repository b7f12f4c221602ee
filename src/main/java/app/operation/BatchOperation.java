/*
 * Contract for running a list of Operations as a batch, delivering an OperationResult through a
 * Kotlin continuation.
 */
package app.operation;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.json.JSONException;

public interface BatchOperation {
    Object execute(List<? extends Operation> operations, Continuation<? super OperationResult> continuation) throws JSONException;

    List<String> getOperations();
}
