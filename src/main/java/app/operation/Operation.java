package app.operation;

/**
 * One operation of a batch.
 */
public interface Operation {
}
