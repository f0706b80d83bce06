/*
 * Stands in for a real AppCompatActivity. The wrapper is itself an activity object, but almost
 * every call is forwarded either to the activity it was built from or to the Context returned by
 * Util.getAppContext(). The wrapped activity is held only weakly, so each forwarding method first
 * checks whether it is still reachable. If it is not, the method returns a fixed fallback such as
 * null, false, 0, an empty Intent or a newly built placeholder object. The local class name and
 * component name are copied at construction so they stay available after the activity is gone, and
 * many methods also gate on Build.VERSION.SDK_INT with the same kind of fallback on older
 * platforms.
 */
package com.zenvorio.ad.base.hook;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.LoaderManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.VoiceInteractor;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextParams;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.LocusId;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.AdFragmentManager;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenvorio.common.Util;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import ad.core.render.hook.stub.ContextWindow;
import ad.core.render.hook.stub.DummyWindowManager;

/**
 * Calls are routed by kind. Window, input, menus, navigation, activity starts, broadcasts and
 * receivers go to the wrapped activity. Files, databases, shared preferences, most permission
 * checks, resources, assets, package data, wallpaper and started services go to the Util context.
 * Binding and unbinding services try the activity first and fall back to the Util context. The
 * one-argument constructor is the only place the three fields and the base context are set.
 */
public class AdContext extends AppCompatActivity {
    /**
     * Held weakly so this wrapper does not keep the activity alive. Every forwarding method calls
     * get() and treats null as the activity having been collected.
     */
    private WeakReference<AppCompatActivity> contextRef;
    /**
     * Copied from the activity at construction so getLocalClassName and getPreferences still
     * answer after the activity is collected.
     */
    private String  localClassName;
    /**
     * Cached for getComponentName. It is also the value startForegroundService returns on
     * platforms below API 26.
     */
    private ComponentName componentName;

    /**
     * Reads the local class name and component name while the activity is certainly reachable. It
     * then registers a lifecycle observer on that activity and attaches a base context built from
     * the Util context.
     */
    public AdContext(AppCompatActivity context) {
        contextRef=new WeakReference<>(context);
        this.localClassName=context.getLocalClassName();
        this.componentName=context.getComponentName();
        // Each callback only delegates to the DefaultLifecycleObserver default, and onDestroy does
        // nothing, so the observer updates no field of this wrapper. contextRef is therefore
        // cleared only by garbage collection, not by the activity being destroyed.
        context.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
            }
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
            }
            @Override
            public void onPause(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onPause(owner);
            }
            @Override
            public void onResume(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
            }
            @Override
            public void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
            }
            @Override
            public void onStop(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
            }
        });
        // Gives the inherited ContextWrapper machinery a base, so methods that call super resolve
        // against a context built from the Util context. Examples are checkUriPermission and the
        // pre-API-24 branch of isDeviceProtectedStorage. ContextWrapper refuses a second base, so
        // this must happen once per instance.
        this.attachBaseContext(Util.getAppContext());
    }

    /**
     * Binds through the activity while it is reachable and through the Util context once it has
     * been collected. unbindService applies the same test when choosing where to unbind.
     */
    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        if (contextRef.get()!=null) return contextRef.get().bindService(service, conn, flags);
        return Util.getAppContext().bindService(service, conn, flags);
    }

    /**
     * Permission checks go to the Util context whether or not the activity is still reachable.
     */
    @Override
    public int checkCallingOrSelfPermission(String permission) {
        return Util.getAppContext().checkCallingOrSelfPermission(permission);
    }

    @Override
    public int checkCallingPermission(String permission) {
        return Util.getAppContext().checkCallingPermission(permission);
    }

    @Override
    public int checkCallingUriPermission(Uri uri, int modeFlags) {
        return Util.getAppContext().checkCallingUriPermission(uri,modeFlags);
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        return Util.getAppContext().checkPermission(permission, pid, uid);
    }

    /**
     * Context.checkSelfPermission exists only from API 23. Below that, this reports
     * PERMISSION_DENIED for every permission instead of asking any context.
     */
    @Override
    public int checkSelfPermission(String permission) {
        if (Build.VERSION.SDK_INT>=23) {
            return Util.getAppContext().checkSelfPermission(permission);
        }
        return PackageManager.PERMISSION_DENIED;
    }

    /**
     * Goes to the inherited implementation, which uses the base attached in the constructor rather
     * than calling Util.getAppContext() directly.
     */
    @Override
    public int checkUriPermission(Uri uri, int pid, int uid, int modeFlags) {
        return super.checkUriPermission(uri, pid, uid, modeFlags);
    }

    /**
     * Wallpaper calls act through the Util context regardless of whether the activity is
     * reachable.
     */
    @Override
    public void clearWallpaper() throws IOException {
        Util.getAppContext().clearWallpaper();
    }

    /**
     * Menu calls are dropped silently once the activity is collected.
     */
    @Override
    public void closeContextMenu() {
        if (contextRef.get()==null) return;
        contextRef.get().closeContextMenu();
    }

    @Override
    public void closeOptionsMenu() {
        if (contextRef.get()==null) return;
        contextRef.get().closeOptionsMenu();
    }

    /**
     * Returns null when the activity is gone, so callers must handle a missing PendingIntent.
     */
    @Override
    public PendingIntent createPendingResult(int requestCode, @NonNull Intent data, int flags) {
        if (contextRef.get()==null) return null;
        return contextRef.get().createPendingResult(requestCode, data, flags);
    }

    /**
     * Storage calls for files, databases and directories always use the Util context, so they keep
     * working after the activity is collected.
     */
    @Override
    public String[] databaseList() {
        return Util.getAppContext().databaseList();
    }

    @Override
    public boolean deleteDatabase(String name) {
        return Util.getAppContext().deleteDatabase(name);
    }

    @Override
    public boolean deleteFile(String name) {
        return Util.getAppContext().deleteFile(name);
    }

    /**
     * Below API 24 nothing is deleted and false is returned.
     */
    @Override
    public boolean deleteSharedPreferences(String name) {
        if (Build.VERSION.SDK_INT>=24) return Util.getAppContext().deleteSharedPreferences(name);
        return false;
    }

    /**
     * Returning false when the activity is gone tells the caller the event was not consumed. The
     * event is not delivered anywhere else. The other dispatch methods below follow the same rule.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        if (contextRef.get()==null) return false;
        return contextRef.get().dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (contextRef.get()==null) return false;
        return contextRef.get().dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (contextRef.get()==null) return false;
        return contextRef.get().dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contextRef.get()==null) return false;
        return contextRef.get().dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        if (contextRef.get()==null) return false;
        return contextRef.get().dispatchTrackballEvent(ev);
    }

    @Override
    public void dump(@NonNull String prefix, @Nullable FileDescriptor fd, @NonNull PrintWriter writer, @Nullable String[] args) {
        if (contextRef.get()==null) return;
        contextRef.get().dump(prefix, fd, writer, args);
    }

    @Override
    public void enforceCallingOrSelfPermission(String permission, @Nullable String message) {
        Util.getAppContext().enforceCallingOrSelfPermission(permission,message);
    }

    @Override
    public void enforceCallingPermission(String permission, @Nullable String message) {
        Util.getAppContext().enforceCallingPermission(permission,message);
    }

    @Override
    public void enforcePermission(String permission, int pid, int uid, @Nullable String message) {
        Util.getAppContext().enforcePermission(permission,pid,uid,message);
    }

    /**
     * Does nothing when the activity is gone, and also does nothing on platforms below API 24 even
     * when it is reachable.
     */
    @Override
    public void enterPictureInPictureMode() {
        if (contextRef.get()==null) return;
        if (Build.VERSION.SDK_INT>=24) {
            contextRef.get().enterPictureInPictureMode();
        }
    }

    @Override
    public String[] fileList() {
        return Util.getAppContext().fileList();
    }

    /**
     * Searches the decor view of whatever getWindow returns. After the activity is collected, each
     * lookup therefore runs in a ContextWindow created for that call, not in the activity's real
     * layout.
     */
    @Override
    public <T extends View> T findViewById(int id) {
        return getWindow().getDecorView().findViewById(id);
    }

    /**
     * Finishing acts on the wrapped activity, never on this wrapper. All the finish methods become
     * no-ops once the activity is collected.
     */
    @Override
    public void finish() {
        if (contextRef.get()==null) return;
        contextRef.get().finish();
    }

    @Override
    public void finishActivity(int requestCode) {
        if (contextRef.get()==null) return;
        contextRef.get().finishActivity(requestCode);
    }

    @Override
    public void finishActivityFromChild(@NonNull Activity child, int requestCode) {
        if (contextRef.get()==null) return;
        contextRef.get().finishActivityFromChild(child,requestCode);
    }

    @Override
    public void finishAffinity() {
        if (contextRef.get()==null) return;
        contextRef.get().finishAffinity();
    }

    @Override
    public void finishAfterTransition() {
        if (contextRef.get()==null) return;
        contextRef.get().finishAfterTransition();
    }

    @Override
    public void finishAndRemoveTask() {
        if (contextRef.get()==null) return;
        contextRef.get().finishAndRemoveTask();
    }

    @Override
    public void finishFromChild(Activity child) {
        if (contextRef.get()==null) return;
        contextRef.get().finishFromChild(child);
    }

    @Nullable
    @Override
    public ActionBar getActionBar() {
        if (contextRef.get()==null) return null;
        return contextRef.get().getActionBar();
    }

    /**
     * Returns the Util context's own application context, not this wrapper and not the activity.
     */
    @Override
    public Context getApplicationContext() {
        return Util.getAppContext().getApplicationContext();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return Util.getAppContext().getApplicationInfo();
    }

    @Override
    public AssetManager getAssets() {
        return Util.getAppContext().getAssets();
    }

    /**
     * Attribution tags exist from API 30. Earlier platforms get null.
     */
    @Nullable
    @Override
    public String getAttributionTag() {
        if (Build.VERSION.SDK_INT>=30) {
            return Util.getAppContext().getAttributionTag();
        }
        return null;
    }

    /**
     * Answers with the activity's own base context rather than the base attached in the
     * constructor. It falls back to the Util context only when the activity is gone.
     */
    @Override
    public Context getBaseContext() {
        if (contextRef.get()==null) return Util.getAppContext();
        return contextRef.get().getBaseContext();
    }

    @Override
    public File getCacheDir() {
        return Util.getAppContext().getCacheDir();
    }

    @Nullable
    @Override
    public ComponentName getCallingActivity() {
        if (contextRef.get()==null) return null;
        return contextRef.get().getCallingActivity();
    }

    @Nullable
    @Override
    public String getCallingPackage() {
        if (contextRef.get()==null) return null;
        return contextRef.get().getCallingPackage();
    }

    /**
     * Returns 0, meaning no changing configurations, when the activity is gone.
     */
    @Override
    public int getChangingConfigurations() {
        if (contextRef.get()==null) return 0;
        return contextRef.get().getChangingConfigurations();
    }

    @Override
    public ClassLoader getClassLoader() {
        return Util.getAppContext().getClassLoader();
    }

    @Override
    public File getCodeCacheDir() {
        return Util.getAppContext().getCodeCacheDir();
    }

    /**
     * Served from the value cached at construction, so it needs no live activity.
     */
    @Override
    public ComponentName getComponentName() {
        return componentName;
    }

    @Override
    public ContentResolver getContentResolver() {
        return Util.getAppContext().getContentResolver();
    }

    @Nullable
    @Override
    public View getCurrentFocus() {
        if (contextRef.get()==null) return null;
        return contextRef.get().getCurrentFocus();
    }

    /**
     * Context.getDataDir exists from API 24. Earlier platforms get null, so callers must check the
     * result.
     */
    @Override
    public File getDataDir() {
        if (Build.VERSION.SDK_INT>=24) return Util.getAppContext().getDataDir();
        return null;
    }

    @Override
    public File getDatabasePath(String name) {
        return Util.getAppContext().getDatabasePath(name);
    }

    @Override
    public File getDir(String name, int mode) {
        return Util.getAppContext().getDir(name,mode);
    }

    @Nullable
    @Override
    public File getExternalCacheDir() {
        return Util.getAppContext().getExternalCacheDir();
    }

    @Override
    public File[] getExternalCacheDirs() {
        return Util.getAppContext().getExternalCacheDirs();
    }

    @Nullable
    @Override
    public File getExternalFilesDir(@Nullable String type) {
        return Util.getAppContext().getExternalFilesDir(type);
    }

    @Override
    public File[] getExternalFilesDirs(String type) {
        return Util.getAppContext().getExternalFilesDirs(type);
    }

    @Override
    public File[] getExternalMediaDirs() {
        return Util.getAppContext().getExternalMediaDirs();
    }

    @Override
    public File getFileStreamPath(String name) {
        return Util.getAppContext().getFileStreamPath(name);
    }

    @Override
    public File getFilesDir() {
        return Util.getAppContext().getFilesDir();
    }

    /**
     * An empty Intent instead of null lets callers read the action or extras without a null check.
     * Those values are simply absent.
     */
    @Override
    public Intent getIntent() {
        if (contextRef.get()==null) return new Intent();
        return contextRef.get().getIntent();
    }

    @Nullable
    @Override
    public Object getLastNonConfigurationInstance() {
        if (contextRef.get()==null) return null;
        return contextRef.get().getLastNonConfigurationInstance();
    }

    /**
     * Without the activity, a LayoutInflater is built from the Util context. Views inflated
     * through it then get that context instead of the activity.
     */
    @NonNull
    @Override
    public LayoutInflater getLayoutInflater() {
        if (contextRef.get()==null) return LayoutInflater.from(Util.getAppContext());
        return contextRef.get().getLayoutInflater();
    }

    @Override
    public LoaderManager getLoaderManager() {
        if (contextRef.get()==null) return null;
        return contextRef.get().getLoaderManager();
    }

    /**
     * Returned from the cached field. getPreferences depends on it for its file name.
     */
    @NonNull
    @Override
    public String getLocalClassName() {
        return localClassName;
    }

    /**
     * Context.getMainExecutor exists from API 28. Earlier platforms get null, so callers must
     * check before posting work to it.
     */
    @Override
    public Executor getMainExecutor() {
        if (Build.VERSION.SDK_INT>=28) {
            return Util.getAppContext().getMainExecutor();
        }
        return null;
    }

    @Override
    public Looper getMainLooper() {
        return Util.getAppContext().getMainLooper();
    }

    /**
     * Returns 0 when the activity is gone. Below API 26 it returns 3 without asking the activity.
     */
    @Override
    public int getMaxNumPictureInPictureActions() {
        if (contextRef.get()==null) return 0;
        if (Build.VERSION.SDK_INT>=26) {
            return contextRef.get().getMaxNumPictureInPictureActions();
        }
        return 3;
    }

    @Override
    public File getNoBackupFilesDir() {
        return Util.getAppContext().getNoBackupFilesDir();
    }

    @Override
    public File getObbDir() {
        return Util.getAppContext().getObbDir();
    }

    @Override
    public File[] getObbDirs() {
        return Util.getAppContext().getObbDirs();
    }

    /**
     * Below API 29 the op package name is taken to be the package name. That value itself comes
     * from the Util context through getPackageName.
     */
    @Override
    public String getOpPackageName() {
        if (Build.VERSION.SDK_INT>=29) {
            return Util.getAppContext().getOpPackageName();
        }
        return getPackageName();
    }

    @Override
    public String getPackageCodePath() {
        return Util.getAppContext().getPackageCodePath();
    }

    @Override
    public PackageManager getPackageManager() {
        return Util.getAppContext().getPackageManager();
    }

    @Override
    public String getPackageName() {
        return Util.getAppContext().getPackageName();
    }

    @Override
    public String getPackageResourcePath() {
        return Util.getAppContext().getPackageResourcePath();
    }

    /**
     * ContextParams exist from API 31. Earlier platforms get null.
     */
    @Nullable
    @Override
    public ContextParams getParams() {
        if (Build.VERSION.SDK_INT>=31) {
            return Util.getAppContext().getParams();
        }
        return null;
    }

    @Nullable
    @Override
    public Intent getParentActivityIntent() {
        if (contextRef.get()==null) return null;
        return contextRef.get().getParentActivityIntent();
    }

    /**
     * Names the preferences file after the cached local class name, as Activity.getPreferences
     * does, but opens it through the Util context. For example, a wrapped activity whose local
     * class name was ui.MainActivity gives a preferences file named ui.MainActivity.
     */
    @Override
    public SharedPreferences getPreferences(int mode) {
        return Util.getAppContext().getSharedPreferences(getLocalClassName(),mode);
    }

    /**
     * Referrers need API 22. A collected activity and older platforms both yield null.
     */
    @Nullable
    @Override
    public Uri getReferrer() {
        if (contextRef.get()==null) return null;
        if (Build.VERSION.SDK_INT>=22) {
            return contextRef.get().getReferrer();
        }
        return null;
    }

    /**
     * Falls back to SCREEN_ORIENTATION_PORTRAIT, not to an unspecified orientation, when the
     * activity is gone.
     */
    @Override
    public int getRequestedOrientation() {
        if (contextRef.get()==null) return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        return contextRef.get().getRequestedOrientation();
    }

    @Override
    public Resources getResources() {
        return Util.getAppContext().getResources();
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return Util.getAppContext().getSharedPreferences(name, mode);
    }

    /**
     * While the activity is gone, each call creates a new AdFragmentManager instance, so two calls
     * never return the same object.
     */
    @NonNull
    @Override
    public FragmentManager getSupportFragmentManager() {
        if (contextRef.get()==null) return new AdFragmentManager();
        return contextRef.get().getSupportFragmentManager();
    }

    @Nullable
    @Override
    public Intent getSupportParentActivityIntent() {
        if (contextRef.get()==null) return null;
        return contextRef.get().getSupportParentActivityIntent();
    }

    /**
     * System services come from the Util context even while the activity is reachable.
     */
    @Override
    public Object getSystemService(@NonNull String name) {
        return Util.getAppContext().getSystemService(name);
    }

    /**
     * Below API 23 the fully qualified class name is returned in place of a service name. For
     * example, LocationManager.class yields android.location.LocationManager.
     */
    @Override
    public String getSystemServiceName(Class<?> serviceClass) {
        if (Build.VERSION.SDK_INT>=23) {
            return Util.getAppContext().getSystemServiceName(serviceClass);
        }
        return serviceClass.getName();
    }

    @Override
    public int getTaskId() {
        if (contextRef.get()==null) return 0;
        return contextRef.get().getTaskId();
    }

    /**
     * Voice interaction needs API 23. Both a collected activity and older platforms return null.
     */
    @Override
    public VoiceInteractor getVoiceInteractor() {
        if (contextRef.get()==null) return null;
        if (Build.VERSION.SDK_INT>=23) {
            return contextRef.get().getVoiceInteractor();
        }
        return null;
    }

    @Override
    public Drawable getWallpaper() {
        return Util.getAppContext().getWallpaper();
    }

    @Override
    public int getWallpaperDesiredMinimumHeight() {
        return Util.getAppContext().getWallpaperDesiredMinimumHeight();
    }

    @Override
    public int getWallpaperDesiredMinimumWidth() {
        return Util.getAppContext().getWallpaperDesiredMinimumWidth();
    }

    /**
     * Each call made without the activity builds a new ContextWindow over the Util context, so the
     * caller gets a different object every time.
     */
    @Override
    public Window getWindow() {
        if (contextRef.get()==null) return new ContextWindow(Util.getAppContext());
        return contextRef.get().getWindow();
    }

    /**
     * Likewise, each call made while the activity is gone returns a new DummyWindowManager.
     */
    @Override
    public WindowManager getWindowManager() {
        if (contextRef.get()==null) return new DummyWindowManager();
        return contextRef.get().getWindowManager();
    }

    @Override
    public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
        Util.getAppContext().grantUriPermission(toPackage,uri, modeFlags);
    }

    @Override
    public boolean hasWindowFocus() {
        if (contextRef.get()==null) return false;
        return contextRef.get().hasWindowFocus();
    }

    @Override
    public boolean isActivityTransitionRunning() {
        if (contextRef.get()==null) return false;
        if (Build.VERSION.SDK_INT>=26) {
            return contextRef.get().isActivityTransitionRunning();
        }
        return false;
    }

    @Override
    public boolean isChangingConfigurations() {
        if (contextRef.get()==null) return false;
        return contextRef.get().isChangingConfigurations();
    }

    /**
     * A collected activity is reported as destroyed. isFinishing below likewise reports it as
     * finishing.
     */
    @Override
    public boolean isDestroyed() {
        if (contextRef.get()==null) return true;
        return contextRef.get().isDestroyed();
    }

    /**
     * Reports false once the activity is gone. Below API 24 it asks the inherited implementation
     * instead of the activity.
     */
    @Override
    public boolean isDeviceProtectedStorage() {
        if (contextRef.get()==null) return false;
        if (Build.VERSION.SDK_INT>=24) {
            return contextRef.get().isDeviceProtectedStorage();
        }
        return super.isDeviceProtectedStorage();
    }

    @Override
    public boolean isFinishing() {
        if (contextRef.get()==null) return true;
        return contextRef.get().isFinishing();
    }

    /**
     * Multi-window mode needs API 24. Both fallbacks report false.
     */
    @Override
    public boolean isInMultiWindowMode() {
        if (contextRef.get()==null) return false;
        if (Build.VERSION.SDK_INT>=24) {
            return contextRef.get().isInMultiWindowMode();
        }
        return false;
    }

    @Override
    public boolean isInPictureInPictureMode() {
        if (contextRef.get()==null) return false;
        if (Build.VERSION.SDK_INT>=24) {
            return contextRef.get().isInPictureInPictureMode();
        }
        return false;
    }

    /**
     * Bubble launches are only checked on API 31 and above.
     */
    @Override
    public boolean isLaunchedFromBubble() {
        if (contextRef.get()==null) return false;
        if (Build.VERSION.SDK_INT>=31) {
            return contextRef.get().isLaunchedFromBubble();
        }
        return false;
    }

    @Override
    public boolean isLocalVoiceInteractionSupported() {
        if (contextRef.get()==null) return false;
        if (Build.VERSION.SDK_INT>=24) {
            return contextRef.get().isLocalVoiceInteractionSupported();
        }
        return false;
    }

    @Override
    public boolean isTaskRoot() {
        if (contextRef.get()==null) return false;
        return contextRef.get().isTaskRoot();
    }

    /**
     * Unlike most checks here, both fallbacks answer true. A collected activity and platforms
     * below API 31 still count as a UI context.
     */
    @Override
    public boolean isUiContext() {
        if (contextRef.get()==null) return true;
        if (Build.VERSION.SDK_INT>=31) {
            return contextRef.get().isUiContext();
        }
        return true;
    }

    @Override
    public boolean isVoiceInteraction() {
        if (contextRef.get()==null) return false;
        if (Build.VERSION.SDK_INT>=23) {
            return contextRef.get().isVoiceInteraction();
        }
        return false;
    }

    @Override
    public boolean isVoiceInteractionRoot() {
        if (contextRef.get()==null) return false;
        if (Build.VERSION.SDK_INT>=23) {
            return contextRef.get().isVoiceInteractionRoot();
        }
        return false;
    }

    /**
     * Moving databases needs API 24. Below it nothing moves and false is returned. The same holds
     * for moveSharedPreferencesFrom.
     */
    @Override
    public boolean moveDatabaseFrom(Context sourceContext, String name) {
        if (Build.VERSION.SDK_INT>=24) {
            return Util.getAppContext().moveDatabaseFrom(sourceContext,name);
        }
        return false;
    }

    @Override
    public boolean moveSharedPreferencesFrom(Context sourceContext, String name) {
        if (Build.VERSION.SDK_INT>=24) {
            return Util.getAppContext().moveSharedPreferencesFrom(sourceContext,name);
        }
        return false;
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        if (contextRef.get()==null) return false;
        return contextRef.get().moveTaskToBack(nonRoot);
    }

    /**
     * Voice interaction callbacks are only forwarded on API 24 and above.
     */
    @Override
    public void onLocalVoiceInteractionStarted() {
        if (contextRef.get()==null) return;
        if (Build.VERSION.SDK_INT>=24) {
            contextRef.get().onLocalVoiceInteractionStarted();
        }
    }

    @Override
    public void onLocalVoiceInteractionStopped() {
        if (contextRef.get()==null) return;
        if (Build.VERSION.SDK_INT>=24) {
            contextRef.get().onLocalVoiceInteractionStopped();
        }
    }

    @Override
    public Uri onProvideReferrer() {
        if (contextRef.get()==null) return null;
        if (Build.VERSION.SDK_INT>=23) {
            return contextRef.get().onProvideReferrer();
        }
        return null;
    }

    @Override
    public void openContextMenu(View view) {
        if (contextRef.get()==null) return;
        contextRef.get().openContextMenu(view);
    }

    /**
     * File streams are opened through the Util context. FileNotFoundException from it passes
     * straight to the caller.
     */
    @Override
    public FileInputStream openFileInput(String name) throws FileNotFoundException {
        return Util.getAppContext().openFileInput(name);
    }

    @Override
    public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
        return Util.getAppContext().openFileOutput(name,mode);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return Util.getAppContext().openOrCreateDatabase(name, mode, factory);
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        if (contextRef.get()==null) return;
        contextRef.get().overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public Drawable peekWallpaper() {
        return Util.getAppContext().peekWallpaper();
    }

    @Override
    public void recreate() {
        if (contextRef.get()==null) return;
        contextRef.get().recreate();
    }

    /**
     * Lifecycle callbacks are registered on the activity only from API 29. Below that, or after
     * collection, the callback is never registered and so never fires.
     */
    @Override
    public void registerActivityLifecycleCallbacks(@NonNull Application.ActivityLifecycleCallbacks callback) {
        if (contextRef.get()==null) return;
        if (Build.VERSION.SDK_INT>=29) {
            contextRef.get().registerActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        if (contextRef.get()==null) return;
        contextRef.get().registerComponentCallbacks(callback);
    }

    @Override
    public void registerForContextMenu(View view) {
        if (contextRef.get()==null) return;
        contextRef.get().registerForContextMenu(view);
    }

    /**
     * When the activity is gone the receiver is not registered, yet an empty Intent is returned. A
     * non-null result here therefore does not mean registration happened.
     */
    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter) {
        if (contextRef.get()==null) return new Intent();
        return contextRef.get().registerReceiver(receiver, filter);
    }

    @Override
    public boolean releaseInstance() {
        if (contextRef.get()==null) return false;
        return contextRef.get().releaseInstance();
    }

    @Override
    public void reportFullyDrawn() {
        if (contextRef.get()==null) return;
        contextRef.get().reportFullyDrawn();
    }

    @Override
    public void revokeUriPermission(Uri uri, int modeFlags) {
        Util.getAppContext().revokeUriPermission(uri, modeFlags);
    }

    /**
     * Broadcasts are sent through the activity and are dropped without error when it is gone.
     */
    @Override
    public void sendBroadcast(Intent intent) {
        if (contextRef.get()==null) return;
        contextRef.get().sendBroadcast(intent);
    }

    /**
     * Multi-permission broadcasts need API 30. Otherwise nothing is sent.
     */
    @Override
    public void sendBroadcastWithMultiplePermissions(@NonNull Intent intent, @NonNull String[] receiverPermissions) {
        if (contextRef.get()==null) return;
        if (Build.VERSION.SDK_INT>=30) {
            contextRef.get().sendBroadcastWithMultiplePermissions(intent,receiverPermissions);
        }
    }

    @Override
    public void sendOrderedBroadcast(Intent intent, @Nullable String receiverPermission) {
        if (contextRef.get()==null) return;
        contextRef.get().sendOrderedBroadcast(intent, receiverPermission);
    }

    @Override
    public void setActionBar(@Nullable Toolbar toolbar) {
        if (contextRef.get()==null) return;
        contextRef.get().setActionBar(toolbar);
    }

    /**
     * The new intent is stored on the activity, so getIntent returns it for as long as the
     * activity is reachable.
     */
    @Override
    public void setIntent(Intent newIntent) {
        if (contextRef.get()==null) return;
        contextRef.get().setIntent(newIntent);
    }

    @Override
    public void setLocusContext(@Nullable LocusId locusId, @Nullable Bundle bundle) {
        if (contextRef.get()==null) return;
        if (Build.VERSION.SDK_INT>=30) {
            contextRef.get().setLocusContext(locusId,bundle);
        }
    }

    @Override
    public void setPictureInPictureParams(@NonNull PictureInPictureParams params) {
        if (contextRef.get()==null) return;
        if (Build.VERSION.SDK_INT>=26) {
            contextRef.get().setPictureInPictureParams(params);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (contextRef.get()==null) return;
        contextRef.get().setRequestedOrientation(requestedOrientation);
    }

    /**
     * Theme changes reach only the activity. This wrapper's own theme is left as it was.
     */
    @Override
    public void setTheme(int resId) {
        if (contextRef.get()!=null) contextRef.get().setTheme(resId);
    }

    @Override
    public void setVisible(boolean visible) {
        if (contextRef.get()==null) return;
        contextRef.get().setVisible(visible);
    }

    @Override
    public void setWallpaper(Bitmap bitmap) throws IOException {
        Util.getAppContext().setWallpaper(bitmap);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        if (contextRef.get()==null) return false;
        if (Build.VERSION.SDK_INT>=23) {
            return contextRef.get().shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    @Override
    public boolean showAssist(Bundle args) {
        if (contextRef.get()==null) return false;
        if (Build.VERSION.SDK_INT>=23) {
            return contextRef.get().showAssist(args);
        }
        return false;
    }

    @Override
    public void startActivities(Intent[] intents) {
        if (contextRef.get()==null) return;
        contextRef.get().startActivities(intents);
    }

    @Override
    public void startActivity(Intent intent) {
        if (contextRef.get()==null) return;
        contextRef.get().startActivity(intent);
    }

    /**
     * Results arrive in the wrapped activity's onActivityResult, not in this wrapper.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (contextRef.get()==null) return;
        contextRef.get().startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityFromChild(@NonNull Activity child, Intent intent, int requestCode) {
        if (contextRef.get()==null) return;
        contextRef.get().startActivityFromChild(child, intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(@NonNull Fragment fragment, Intent intent, int requestCode) {
        if (contextRef.get()==null) return;
        contextRef.get().startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int requestCode) {
        if (contextRef.get()==null) return false;
        return contextRef.get().startActivityIfNeeded(intent, requestCode);
    }

    /**
     * On API 26 and above, the Util context starts the service. Below that, no service is started
     * and the cached component name of the wrapped activity is returned.
     */
    @Nullable
    @Override
    public ComponentName startForegroundService(Intent service) {
        if (Build.VERSION.SDK_INT>=26) {
            return Util.getAppContext().startForegroundService(service);
        }
        return componentName;
    }

    @Override
    public void startIntentSender(IntentSender intent, @Nullable Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        if (contextRef.get()==null) return;
        contextRef.get().startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, @Nullable Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        if (contextRef.get()==null) return;
        contextRef.get().startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @Override
    public void startIntentSenderFromChild(Activity child, IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        if (contextRef.get()==null) return;
        contextRef.get().startIntentSenderFromChild(child, intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    @Override
    public void startLocalVoiceInteraction(Bundle privateOptions) {
        if (contextRef.get()==null) return;
        if (Build.VERSION.SDK_INT>=24) {
            contextRef.get().startLocalVoiceInteraction(privateOptions);
        }
    }

    /**
     * The activity manages the cursor across its lifecycle. When the activity is gone the cursor
     * is not managed and remains the caller's to close.
     */
    @Override
    public void startManagingCursor(Cursor c) {
        if (contextRef.get()==null) return;
        contextRef.get().startManagingCursor(c);
    }

    @Override
    public boolean startNextMatchingActivity(@NonNull Intent intent) {
        if (contextRef.get()==null) return false;
        return contextRef.get().startNextMatchingActivity(intent);
    }

    @Override
    public void startSearch(@Nullable String initialQuery, boolean selectInitialQuery, @Nullable Bundle appSearchData, boolean globalSearch) {
        if (contextRef.get()==null) return;
        contextRef.get().startSearch(initialQuery, selectInitialQuery, appSearchData, globalSearch);
    }

    /**
     * Started services go through the Util context, unlike bindService, which prefers the
     * activity.
     */
    @Nullable
    @Override
    public ComponentName startService(Intent service) {
        return Util.getAppContext().startService(service);
    }

    @Override
    public void stopLocalVoiceInteraction() {
        if (contextRef.get()==null) return;
        if (Build.VERSION.SDK_INT>=24) {
            contextRef.get().stopLocalVoiceInteraction();
        }
    }

    @Override
    public void stopManagingCursor(Cursor c) {
        if (contextRef.get()==null) return;
        contextRef.get().stopManagingCursor(c);
    }

    @Override
    public boolean stopService(Intent name) {
        return Util.getAppContext().stopService(name);
    }

    @Override
    public void takeKeyEvents(boolean get) {
        if (contextRef.get()==null) return;
        contextRef.get().takeKeyEvents(get);
    }

    @Override
    public void triggerSearch(String query, @Nullable Bundle appSearchData) {
        if (contextRef.get()==null) return;
        contextRef.get().triggerSearch(query, appSearchData);
    }

    /**
     * Unbinds through the same route bindService chooses: the activity while reachable, otherwise
     * the Util context.
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        if (contextRef.get()!=null) {
            contextRef.get().unbindService(conn);
            return;
        }
        Util.getAppContext().unbindService(conn);
    }

    /**
     * Mirrors registerActivityLifecycleCallbacks, so it has effect only on API 29 and above with a
     * reachable activity.
     */
    @Override
    public void unregisterActivityLifecycleCallbacks(@NonNull Application.ActivityLifecycleCallbacks callback) {
        if (contextRef.get()==null) return;
        if (Build.VERSION.SDK_INT>=29) {
            contextRef.get().unregisterActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        if (contextRef.get()==null) return;
        contextRef.get().unregisterComponentCallbacks(callback);
    }

    @Override
    public void unregisterForContextMenu(View view) {
        if (contextRef.get()==null) return;
        contextRef.get().unregisterForContextMenu(view);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (contextRef.get()==null) return;
        contextRef.get().unregisterReceiver(receiver);
    }

    /**
     * Does nothing below API 29.
     */
    @Override
    public void updateServiceGroup(ServiceConnection conn, int group, int importance) {
        if (Build.VERSION.SDK_INT>=29) {
            Util.getAppContext().updateServiceGroup(conn, group, importance);
        }
    }

    /**
     * Same Util-context route as the three-argument openOrCreateDatabase, with the error handler
     * passed along.
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, @Nullable DatabaseErrorHandler errorHandler) {
        return Util.getAppContext().openOrCreateDatabase(name, mode, factory, errorHandler);
    }

    @Override
    public void setWallpaper(InputStream data) throws IOException {
        Util.getAppContext().setWallpaper(data);
    }

    /**
     * The flags variant needs API 26. Below it, as when the activity is gone, no receiver is
     * registered and an empty Intent is returned.
     */
    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (contextRef.get()==null) return new Intent();
        if (Build.VERSION.SDK_INT>=26) {
            return contextRef.get().registerReceiver(receiver, filter,flags);
        }
        return new Intent();
    }

    @Override
    public void sendBroadcast(Intent intent, @Nullable String receiverPermission) {
        if (contextRef.get()==null) return;
        contextRef.get().sendBroadcast(intent, receiverPermission);
    }

    /**
     * Ordered broadcasts with a result receiver are dropped when the activity is gone, so
     * resultReceiver is never called back.
     */
    @Override
    public void sendOrderedBroadcast(Intent intent, @Nullable String receiverPermission, @Nullable BroadcastReceiver resultReceiver, @Nullable Handler scheduler, int initialCode, @Nullable String initialData, @Nullable Bundle initialExtras) {
        if (contextRef.get()==null) return;
        contextRef.get().sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);
    }

    @Override
    public void startActivities(Intent[] intents, @Nullable Bundle options) {
        if (contextRef.get()==null) return;
        contextRef.get().startActivities(intents,options);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (contextRef.get()==null) return;
        contextRef.get().startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (contextRef.get()==null) return;
        contextRef.get().startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startActivityFromChild(@NonNull Activity child, Intent intent, int requestCode, @Nullable Bundle options) {
        if (contextRef.get()==null) return;
        contextRef.get().startActivityFromChild(child, intent, requestCode, options);
    }

    @Override
    public void startActivityFromFragment(@NonNull Fragment fragment, Intent intent, int requestCode, @Nullable Bundle options) {
        if (contextRef.get()==null) return;
        contextRef.get().startActivityFromFragment(fragment, intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        if (contextRef.get()==null) return false;
        return contextRef.get().startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    public void startIntentSender(IntentSender intent, @Nullable Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, @Nullable Bundle options) throws IntentSender.SendIntentException {
        if (contextRef.get()==null) return;
        contextRef.get().startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, @Nullable Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, @Nullable Bundle options) throws IntentSender.SendIntentException {
        if (contextRef.get()==null) return;
        contextRef.get().startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    @Override
    public void startIntentSenderFromChild(Activity child, IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, @Nullable Bundle options) throws IntentSender.SendIntentException {
        if (contextRef.get()==null) return;
        contextRef.get().startIntentSenderFromChild(child, intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
    }

    @Override
    public boolean startNextMatchingActivity(@NonNull Intent intent, @Nullable Bundle options) {
        if (contextRef.get()==null) return false;
        return contextRef.get().startNextMatchingActivity(intent, options);
    }

    /**
     * Executor-based binding needs API 29. The activity binds if reachable, otherwise the Util
     * context does. Below API 29 nothing is bound and false is returned whatever the activity
     * state.
     */
    @Override
    public boolean bindService(Intent service, int flags, Executor executor, ServiceConnection conn) {
        if (contextRef.get()!=null && Build.VERSION.SDK_INT>=29) {
            return contextRef.get().bindService(service, flags, executor, conn);
        }
        if (Build.VERSION.SDK_INT>=29) {
            return Util.getAppContext().bindService(service, flags, executor, conn);
        }
        return false;
    }

    /**
     * Returns false when the activity is gone or below API 26, meaning picture-in-picture was not
     * entered.
     */
    @Override
    public boolean enterPictureInPictureMode(@NonNull PictureInPictureParams params) {
        if (contextRef.get()==null) return false;
        if (Build.VERSION.SDK_INT>=26) {
            return contextRef.get().enterPictureInPictureMode(params);
        }
        return false;
    }

    /**
     * App-op ordered broadcasts are sent only on API 30 and above.
     */
    @Override
    public void sendOrderedBroadcast(@NonNull Intent intent, @Nullable String receiverPermission, @Nullable String receiverAppOp, @Nullable BroadcastReceiver resultReceiver, @Nullable Handler scheduler, int initialCode, @Nullable String initialData, @Nullable Bundle initialExtras) {
        if (contextRef.get()==null) return;
        if (Build.VERSION.SDK_INT>=30) {
            contextRef.get().sendOrderedBroadcast(intent, receiverPermission, receiverAppOp, resultReceiver, scheduler, initialCode, initialData, initialExtras);
        }
    }

    /**
     * Leaves all three fields null and attaches no base context. Only the one-argument constructor
     * sets them.
     */
    public AdContext() {
    }

    /**
     * Same fallback as the two-argument registerReceiver when the activity is gone.
     */
    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter, @Nullable String broadcastPermission, @Nullable Handler scheduler) {
        if (contextRef.get()==null) return new Intent();
        return contextRef.get().registerReceiver(receiver,filter, broadcastPermission, scheduler);
    }

    /**
     * Forwards only on API 30 and above, and sends nothing otherwise.
     */
    @Override
    public void sendOrderedBroadcast(@NonNull Intent intent, int initialCode, @Nullable String receiverPermission, @Nullable String receiverAppOp, @Nullable BroadcastReceiver resultReceiver, @Nullable Handler scheduler, @Nullable String initialData, @Nullable Bundle initialExtras, @Nullable Bundle options) {
        if (contextRef.get()==null) return;
        if (Build.VERSION.SDK_INT>=30) {
            contextRef.get().sendOrderedBroadcast(intent,initialCode, receiverPermission, receiverAppOp, resultReceiver, scheduler, initialData, initialExtras, options);
        }
    }

    /**
     * Same fallback as the other registerReceiver overloads: when the activity is gone or the
     * platform is below API 26, nothing is registered and an empty Intent is returned.
     */
    @Override
    public Intent registerReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter, @Nullable String broadcastPermission, @Nullable Handler scheduler, int flags) {
        if (contextRef.get()==null) return new Intent();
        if (Build.VERSION.SDK_INT>=26) {
            return contextRef.get().registerReceiver(receiver,filter, broadcastPermission, scheduler, flags);
        }
        return new Intent();
    }
}
