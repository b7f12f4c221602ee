package ec;

import android.content.Context;

/**
 * Collects the signals that go with an ad request.
 */
public interface SignalsCollector {
  void collectSignals(Context context, boolean serverSideVerificationOptionsSet, SignalsListener listener);

  void collectSignal(Context context, String uniqueId, dc.AdFormat adFormat, SignalsListener listener);
}
