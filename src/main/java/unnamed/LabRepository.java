/*
 * Loads two independent cloud lists, lab platforms and a time table, and converts each object into
 * a LabPlatform or a TimeSlot. Each load reports through its own success and error methods on the
 * shared LabCallback, so a caller can start both and handle them separately. The callback is used
 * without a null check.
 */
package unnamed;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 从云端读取数据构造平台信息与时间表
 */

public class LabRepository {
    public interface LabCallback {
        //返回平台信息
        void onPlatforms(List<LabPlatform> platforms);

        //返回时间表信息
        void onTimeTable(List<TimeSlot> timeSlots);

        //获取平台信息失败
        void onPlatformError(String msg);

        void onTimeTableError(String msg);
    }

    /**
     * 获取平台信息
     */
    public static void loadPlatforms(final LabCallback callback) {
        AVQuery<AVObject> query = new AVQuery<>("LabPlatform");
        // Results keep the server's ascending "id" order, and that becomes the order of the list
        // passed to onPlatforms.
        query.orderByAscending("id");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException exception) {
                if (exception == null) {
                    List<LabPlatform> platformData = new ArrayList<>();
                    // Each cloud object maps field by field into the constructor, in the order
                    // name, url, bonus, star, shareCode.
                    for (AVObject object : list) {
                        platformData.add(new LabPlatform(object.getString("name"), object.getString("url"),
                                object.getString("bonus"), object.getInt("star"), object.getString("shareCode")));
                    }
                    callback.onPlatforms(platformData);
                } else {
                    callback.onPlatformError("获取失败");
                }
            }
        });
    }

    /**
     * 获取时间安排
     */
    public static void loadTimeTable(LabCallback callback) {
        AVQuery<AVObject> query = new AVQuery<>("LabTimeTable");
        // Ordered ascending by the "time" field, which is read back as a string.
        query.orderByAscending("time");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException exception) {
                if (exception == null) {
                    List<TimeSlot> timeData = new ArrayList<>();
                    for (AVObject object : list) {
                        timeData.add(new TimeSlot(object.getInt("id"), object.getString("title"), object.getString("time"),
                                object.getString("bonus")));
                    }
                    callback.onTimeTable(timeData);
                } else {
                    // Any query error gives the same generic failure message, and the SDK detail
                    // is discarded.
                    callback.onTimeTableError("获取失败");
                }
            }
        });
    }
}
