package com.ixlavik.lingdo.base.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.lib.internal.ResourceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base of every plug-in. {@link PluginManager} creates a plug-in from its class name (a public
 * no-argument constructor or a static getInstance()) and then calls {@link #initialize(Context)},
 * which hands the application context to {@link #onInitialize(Context)}.
 */
public abstract class Plugin implements PluginInterface {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private Context mAppContext;
    private ProgressDialog mLoadingBar;

    protected abstract void onInitialize(Context context);

    /** Called once by PluginManager after the plug-in is created. */
    public final void initialize(Context context) {
        mAppContext = context == null ? null : context.getApplicationContext();
        onInitialize(context);
    }

    /**
     * Calls the public method of this plug-in with the given name and parameter types. Lookup and
     * invocation failures are thrown as RuntimeException; an exception of the method itself is
     * rethrown as it is when unchecked.
     */
    @Override
    public Object invoke(String methodName, Class<?>[] parameterTypes, Object[] parameterValues) {
        try {
            Method method = getClass().getMethod(methodName, parameterTypes == null ? new Class<?>[0] : parameterTypes);
            return method.invoke(this, parameterValues == null ? new Object[0] : parameterValues);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (NoSuchMethodException | IllegalAccessException e) {
            throw new RuntimeException(getClass().getName() + " has no " + methodName, e);
        }
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getDescription() {
        return getClass().getSimpleName();
    }

    @Override
    public Context getApplicationContext() {
        return mAppContext;
    }

    /** Runs the task on the main thread. */
    public void post(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    /** The plug-in's own asset resources; null means the SDK's global ones. */
    public ResourceManager getResourceManager() {
        return null;
    }

    private ResourceManager resources() {
        ResourceManager manager = getResourceManager();
        return manager != null ? manager : ResourceManager.getGlobal(mAppContext);
    }

    public String getString(String key) {
        ResourceManager manager = resources();
        return manager == null ? null : manager.getString(key);
    }

    public Drawable getDrawable(String key) {
        ResourceManager manager = resources();
        return manager == null ? null : manager.getDrawable(key);
    }

    /** Receives the messages of MessageDispatcher events the plug-in registered for. */
    public void handlePluginMessage(Message msg) {
    }

    @Override
    public void makeToast(final CharSequence s) {
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mAppContext, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showLoadingBar(final Activity activity) {
        post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingBar == null && activity != null && !activity.isFinishing()) {
                    mLoadingBar = ProgressDialog.show(activity, null, null, true, false);
                }
            }
        });
    }

    @Override
    public void closeLoadingBar() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingBar != null) {
                    mLoadingBar.dismiss();
                    mLoadingBar = null;
                }
            }
        });
    }
}
