package dc;

import android.app.Activity;

/**
 * A loaded ad that can be shown.
 */
public interface a_2 {
  void a(Activity activity);
}
