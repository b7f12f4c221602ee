package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public class Utils {
  /**
   * Runs the task on the main thread.
   */
  public static void runOnUiThread(Runnable task) {
    new Handler(Looper.getMainLooper()).post(task);
  }
}
