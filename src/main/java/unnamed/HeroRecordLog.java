/*
 * Buffers sent chat lines in a static list and uploads them as one cloud "HeroRecord" object per
 * call. ImClient.sendMessage feeds addRecord, and uploadRecords serialises the whole buffer to
 * JSON together with its count and the user's phone number.
 */
package unnamed;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

import java.util.ArrayList;
import java.util.List;

public class HeroRecordLog {
    private static List<ChatRecord> records = new ArrayList<>();

    public static void addRecord(String text) {
        ChatRecord chatRecord = new ChatRecord(text, System.currentTimeMillis(), DateUtil.now());
        records.add(chatRecord);
    }

    public static void uploadRecords() {
        AVUser user = AVUser.getCurrentUser();
        // When the buffer is empty or no user is logged in, nothing is uploaded and the buffer is
        // kept. Otherwise it is cleared as soon as the save starts, not when the save completes.
        if (records.size() > 0 && user != null) {
            AVObject object = new AVObject("HeroRecord");
            object.put("phone", user.getMobilePhoneNumber());
            object.put("record", JsonUtils.toJson(records));
            object.put("num", records.size());
            object.put("time", System.currentTimeMillis());
            object.saveInBackground();
            records.clear();
        }
    }
}
