package ec;

import android.content.Context;

/**
 * Collects the signals that go with an ad request.
 */
public interface c_2 {
  void a(Context context, boolean serverSideVerificationOptionsSet, b_2 listener);

  void b(Context context, String uniqueId, dc.d_2 adFormat, b_2 listener);
}
