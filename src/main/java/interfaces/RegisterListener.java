package interfaces;

/**
 * Listener of the sign-up task (FragmentManagerCompat).
 */
public interface RegisterListener {
    void onStart();

    void onResult(String success, String code, String msg, String firebase_id, String total_rate, String avg_rate,
                  String name);
}
