package app.operation;

/**
 * What running a batch of operations gives back.
 */
public interface OperationResult {
}
