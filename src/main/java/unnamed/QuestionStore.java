/*
 * Keeps per-platform question slots in the cloud, in the "Question" or "AdvanceQuestion" class,
 * and tracks the current user's usage counters. saveQuestion fills up to three slots in the
 * platform's newest object while it is younger than the given interval, and resets the object once
 * it is stale. getCachedQuestion reads that object back and, when all three slots are full,
 * returns a question from the most similar pair. recordSuccess consumes VIP time, free times or
 * paid times, and recordFailure counts failed recognitions.
 */
package unnamed;

import android.text.TextUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;

public class QuestionStore {

    public static boolean hasRemainingTimes() {
        AVUser user = AVUser.getCurrentUser();
        if (user != null) {
            // True when either the VIP time left or the free times left, as computed by UserUtils,
            // is positive; with no user it returns false.
            if (UserUtils.getVipTimeLeft(user) > 0 || UserUtils.getFreeTimesLeft(user) > 0) return true;
        }
        return false;
    }

    public interface QuestionCallback {
        //获取到问题
        void onQuestion(String question);

        //未获取到问题
        void onNoQuestion();
    }

    public static void getCachedQuestion(boolean isAdvance, final String platform,
                                         final long maxTimeOutInterval,
                                         final QuestionCallback callback) {
        String cls = isAdvance ? "AdvanceQuestion" : "Question";
        final AVQuery<AVObject> query = new AVQuery<>(cls);
        query.whereEqualTo("platform", platform);
        // Reading and writing both use the most recently updated object for the platform, so they
        // address the same record.
        query.orderByDescending("updatedAt");
        query.getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject document, AVException exception) {
                if (exception == null && document != null) {
                    long updateTime = document.getUpdatedAt().getTime();
                    // The age is an absolute difference, so a clock skewed in either direction is
                    // treated the same. E.g. with an interval of 10,000 ms, an object updated 4 s
                    // ago is fresh and one updated 12 s ago is stale.
                    boolean isTimeOut = Math.abs(System.currentTimeMillis() - updateTime) >= maxTimeOutInterval;
                    if (!isTimeOut) {
                        //优先使用相似度最大的一对题目中的题目
                        String question1 = document.getString("question1");
                        String question2 = document.getString("question2");
                        String question3 = document.getString("question3");
                        // A question is returned only when all three slots are filled; with fewer,
                        // onNoQuestion is called.
                        if(!TextUtils.isEmpty(question1)
                                && !TextUtils.isEmpty(question2)
                                && !TextUtils.isEmpty(question3)) {
                            double sim12 = StringSimilarity.similarity(question1, question2);
                            double sim13 = StringSimilarity.similarity(question1, question3);
                            double sim23 = StringSimilarity.similarity(question2, question3);
                            // Ties go to the earlier branch, so question1 is returned when pair
                            // 1–2 or 1–3 is most similar. question2 is returned only when pair 2–3
                            // scores strictly above both of the other pairs.
                            if(sim12 >= sim13 && sim12 >= sim23) {
                            } else if(sim13 >= sim12 && sim13 >= sim23) {
                            }else if(sim23 >= sim12 && sim23 >= sim13) {
                                question1 = question2;
                            }
                            if (callback != null) callback.onQuestion(question1);
                            return;
                        }
                    }
                }
                if (callback != null) callback.onNoQuestion();
            }
        });
    }

    public static void saveQuestion(boolean isAdvance, final String question, final String platform,
                                    final long maxTimeOutInterval) {
        if(isAdvance) {
            String[] parts = question.split("~");
            // Advance questions must have the four '~'-separated parts that KeywordSearcher
            // expects; otherwise nothing is saved.
            if(parts.length != 4)
                return;
        }
        String cls = isAdvance ? "AdvanceQuestion" : "Question";
        final AVQuery<AVObject> query = new AVQuery<>(cls);
        query.whereEqualTo("platform", platform);
        query.orderByDescending("updatedAt");
        query.getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject document, AVException exception) {
                // A query error saves nothing.
                if (exception == null) {
                    if (document == null) {
                        // With no object yet for the platform, a new one starts with only
                        // question1 filled.
                        AVObject saveNew = new AVObject(cls);
                        saveNew.put("question1", question);
                        saveNew.put("platform", platform);
                        saveNew.saveInBackground();
                    } else {
                        //检查是否超时
                        long updateTime = document.getUpdatedAt().getTime();
                        boolean isTimeOut = Math.abs(System.currentTimeMillis() - updateTime) >= maxTimeOutInterval;
                        if (!isTimeOut) {
                            //依次填入空的题目位置
                            if (TextUtils.isEmpty(document.getString("question1"))) {
                                document.put("question1", question);
                                document.saveInBackground();
                            } else if (TextUtils.isEmpty(document.getString("question2"))) {
                                document.put("question2", question);
                                document.saveInBackground();
                            } else if (TextUtils.isEmpty(document.getString("question3"))) {
                                document.put("question3", question);
                                document.saveInBackground();
                            }
                        } else {
                            //更新题目
                            document.put("question1", question);
                            document.put("question2", "");
                            document.put("question3", "");
                            document.saveInBackground();
                        }
                    }

                }
            }
        });
    }

    public static void recordFailure() {
        AVUser user = AVUser.getCurrentUser();
        if (user != null) {
            // The save has no callback, so a failed save goes unnoticed.
            user.increment("recognizeFailTimes", 1);
            user.saveInBackground();
        }
    }

    public static void recordSuccess() {
        AVUser user = AVUser.getCurrentUser();
        if (user != null) {//若是vip则进行计数
            // VIP users are only counted, not charged.
            boolean isVipUser = UserUtils.getVipTimeLeft(user) > 0;
            if (isVipUser) {
                user.increment("successTimes", 1);
            } else {
                //若有免费次数则消耗掉免费次数
                int freeTimes = user.getInt("freeTimes");
                if (freeTimes > 0) {
                    user.increment("freeTimes", -1);
                    user.increment("successTimes", 1);
                }//若有充值次数则消耗充值次数
                else {
                    int payTimes = user.getInt("payTimes");
                    if (payTimes > 0) {
                        user.increment("payTimes", -1);
                        user.increment("successTimes", 1);
                    } else return;
                }
            }
            user.saveInBackground();
        }
    }
}
