// Stand-in for the push SDK's entry point (the OneSignal-shaped push service can't be had here):
// one user per process, kept on the device in memory; nothing is sent anywhere.
package push;

import app.user.PushUser;

public class PushService {

    private static final DevicePushUser USER = new DevicePushUser();

    /**
     * Returns the user with no prior initialisation, whereas the SDK it imitates throws until it
     * has been initialised.
     */
    public static PushUser getUser() {
        return USER;
    }
}
