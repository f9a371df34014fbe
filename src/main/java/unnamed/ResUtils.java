/*
 * Static resource access through an application context stored by init. init must run before any
 * other method, otherwise appContext is null.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;

public abstract class ResUtils {

    @SuppressLint("StaticFieldLeak")
    protected static Context appContext;

    public static void init(Context context){
        // The application context is kept rather than the caller's, so the static field does not
        // hold on to an activity.
        appContext = context.getApplicationContext();
    }

    public static Resources getResources() {
        return appContext.getResources();
    }

    public static float getDimen(int id) {
        // An id of 0 or less returns 0 without any lookup.
        return id <= 0 ? 0 : getResources().getDimension(id);
    }

    public static ColorStateList getColorStateList(int id){
        return ContextCompat.getColorStateList(appContext, id);
    }
}
