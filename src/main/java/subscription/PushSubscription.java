package subscription;

/**
 * The device's push subscription.
 */
public interface PushSubscription {
    void optIn();

    void optOut();
}
