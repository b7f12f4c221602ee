package dc;

import android.app.Activity;

/**
 * A loaded ad that can be shown.
 */
public interface ScarAd {
  void show(Activity activity);
}
