/*
 * Fetches the first object of the cloud "CloudConfig" class and hands its fields to a
 * ConfigCallback, splitting the platform list out of a single string. The callback is used without
 * a null check, so callers must pass one.
 */
package unnamed;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;

public class CloudConfigLoader {

    public interface ConfigCallback {
        //回调得到配置信息
        void onConfig(long msgAffirmTime, String[] platforms, boolean isFree);

        //回调异常
        void onError(String error);
    }

    public static void loadConfig(final ConfigCallback callback) {
        AVQuery<AVObject> query = new AVQuery<>("CloudConfig");
        query.getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject document, AVException exception) {
                // A query error and an empty class both produce the same network-failure message.
                if(exception == null && document != null) {
                    long msgAffirmTime = document.getLong("msgAffirmTime");
                    String platform = document.getString("platforms");
                    boolean isFree = document.getBoolean("isFree");

                    // The platforms field is comma-separated; e.g. "a,b,c" gives three entries,
                    // and spaces around them are not trimmed.
                    String[] platforms = platform.split(",");
                    callback.onConfig(msgAffirmTime, platforms, isFree);
                } else {
                    callback.onError("获取配置失败，请检查网络");
                }
            }
        });
    }
}
