package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public class l_2 {
  /**
   * Runs the task on the main thread.
   */
  public static void a(Runnable task) {
    new Handler(Looper.getMainLooper()).post(task);
  }
}
