/*
 * On API 28 and 29 only, tests whether a Bundle's class loader can load FragmentManagerState and,
 * if it cannot, switches the Bundle to the context's class loader. Other versions and null bundles
 * are left unchanged.
 */
package app.webview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

/**
 * 在 Android 9/10 上，Bundle 的类加载器无法加载 FragmentManagerState 时改用应用的类加载器
 */
public class FragmentStateFixer {


  private static boolean isAffectedVersion() {
    int sdkInt = Build.VERSION.SDK_INT;
    if (sdkInt == Build.VERSION_CODES.Q || sdkInt == Build.VERSION_CODES.P) {
      return true;
    }
    return false;
  }

  public static void fixBundleClassLoader(Context context, Bundle bundle) {
    if (bundle == null || !isAffectedVersion()) {
      return;
    }
    try {
      bundle.getClassLoader()
          .loadClass("androidx.fragment.app.FragmentManagerState");
    } catch (ClassNotFoundException e) {
      bundle.setClassLoader(context.getClassLoader());
      e.printStackTrace();
    }
  }
}
