/*
 * Lets callers observe the lifecycle of every activity in the application by extending
 * LifecycleListener and overriding only the events they need. The registry resolves the
 * Application from any context. On API 14 or later it builds a LifecycleDispatcher, which wraps
 * each listener in an Application.ActivityLifecycleCallbacks that forwards all seven events,
 * registers that wrapper and records it in a set. unregisterAll later walks the set to detach each
 * wrapper. On older APIs there is no dispatcher, so register returns false and unregisterAll does
 * nothing.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifecycleRegistry {

    private final Application application;
    /**
     * Stays null below API 14. That is what makes register return false and unregisterAll a no-op
     * there.
     */
    private LifecycleDispatcher dispatcher;

    /**
     * Every event has an empty body, so subclasses override only what they handle; the other
     * events still arrive and are ignored.
     */
    public static abstract class LifecycleListener {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState){}
        public void onActivityStarted(Activity activity){}
        public void onActivityResumed(Activity activity){}
        public void onActivityPaused(Activity activity){}
        public void onActivityStopped(Activity activity){}
        public void onActivitySaveInstanceState(Activity activity, Bundle outState){}
        public void onActivityDestroyed(Activity activity){}
    }

    public ActivityLifecycleRegistry(Context context) {
        // Using the application context lets an Activity or Service be passed in while the
        // callbacks attach to the Application object.
        application = (Application) context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            dispatcher = new LifecycleDispatcher(application);
        }
    }

    /**
     * Returns true only once a wrapper is attached. Registering the same listener twice attaches
     * two wrappers, so it then gets each event twice, and only unregisterAll removes them.
     */
    public boolean register(final LifecycleListener listener) {
        return dispatcher != null && dispatcher.register(listener);
    }

    public void unregisterAll() {
        if (dispatcher != null) {
            dispatcher.unregisterAll();
        }
    }

    static class LifecycleDispatcher {
        private final Application application;
        /**
         * Holds the wrappers rather than the listeners, because only the wrapper objects can be
         * passed to unregisterActivityLifecycleCallbacks. Each wrapper is a new anonymous object,
         * so none collide in the set.
         */
        private final Set<Application.ActivityLifecycleCallbacks> callbacks = new HashSet<>();

        LifecycleDispatcher(Application application) {
            this.application = application;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private void unregisterAll() {
            // Every recorded wrapper is detached before the set is cleared. Clearing first would
            // lose the references needed to unregister them.
            for (Application.ActivityLifecycleCallbacks callback : callbacks) {
                application.unregisterActivityLifecycleCallbacks(callback);
            }
            callbacks.clear();
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean register(final LifecycleListener listener) {
            // When there is no application, nothing is registered or recorded and false is
            // returned.
            if (application != null) {
                // The wrapper captures listener and forwards each framework callback unchanged,
                // including the saved-state and outgoing Bundles.
                Application.ActivityLifecycleCallbacks callback =
                            new Application.ActivityLifecycleCallbacks() {
                                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                                    listener.onActivityCreated(activity, savedInstanceState);
                                }

                                public void onActivityStarted(Activity activity) {
                                    listener.onActivityStarted(activity);
                                }

                                public void onActivityResumed(Activity activity) {
                                    listener.onActivityResumed(activity);
                                }

                                public void onActivityPaused(Activity activity) {
                                    listener.onActivityPaused(activity);
                                }

                                public void onActivityStopped(Activity activity) {
                                    listener.onActivityStopped(activity);
                                }

                                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                                    listener.onActivitySaveInstanceState(activity, outState);
                                }

                                public void onActivityDestroyed(Activity activity) {
                                    listener.onActivityDestroyed(activity);
                                }
                            };
                application.registerActivityLifecycleCallbacks(callback);
                // Recording only after registration keeps the set in step with exactly what
                // unregisterAll must undo.
                callbacks.add(callback);
                return true;
            }
            return false;
        }
    }
}
