// Stand-in for the push SDK's device push subscription (the OneSignal-shaped push service can't be
// had here): keeps the opt-in state in memory; subscribed until opted out, as the SDK starts.
package push;

import subscription.PushSubscription;

public class DevicePushSubscription implements PushSubscription {

    private boolean optedIn = true;

    @Override
    public void optIn() {
        optedIn = true;
    }

    @Override
    public void optOut() {
        optedIn = false;
    }

    public boolean isOptedIn() {
        return optedIn;
    }
}
