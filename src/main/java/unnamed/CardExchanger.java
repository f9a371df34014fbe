/*
 * Redeems a prepaid card from the cloud "ZBCard" class for the logged-in user. redeemCard looks up
 * the card by its number and passes a card to applyCard only when its userId is empty. applyCard
 * either extends the user's VIP expiry or adds to the user's payTimes, saves the user, and then
 * marks the card as used. Every path ends in a single call on the optional CardCallback, either
 * onSuccess or onFail with a message.
 */
package unnamed;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;

public class CardExchanger {
    public interface CardCallback {
        void onSuccess();

        void onFail(String msg);
    }

    public static void redeemCard(String cardNum, final CardCallback callback) {
        AVQuery<AVObject> query = new AVQuery<>("ZBCard");
        query.whereEqualTo("cardId", cardNum);
        query.getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject document, AVException exception) {
                // A query error is reported with the SDK's own message, while a missing card and
                // an already-claimed card get fixed messages instead.
                if (exception == null) {
                    if (document != null) {
                        String userId = document.getString("userId");
                        // An empty or absent userId is what marks a card as unused; once applyCard
                        // succeeds, that field holds the redeeming user's phone number.
                        if (TextUtils.isEmpty(userId)) {
                            applyCard(document, callback);
                        } else {
                            if (callback != null) callback.onFail("该兑换卡已使用");
                        }
                    } else {
                        if (callback != null) callback.onFail("该兑换卡不存在");
                    }

                } else {
                    //异常
                    if (callback != null) callback.onFail(exception.getMessage());
                }
            }
        });
    }

    private static void applyCard(final AVObject cardDoc, final CardCallback callback) {
        final String cardType = cardDoc.getString("cardType");
        int numOfTimes = cardDoc.getInt("times");
        int numOfDays = cardDoc.getInt("duration");

        final AVUser user = AVUser.getCurrentUser();
        // The user's updatedAt is used as the reference "now" for the expiry math, so a user
        // object without it is refused with a log-in-again message.
        if (user != null && user.getUpdatedAt() != null) {
            if ("vip".equals(cardType)) {
                //VIP卡延长会员时间
                long vipExpireTS = user.getLong("vipExpire");
                long nowTS = user.getUpdatedAt().getTime();
                // VIP that has not yet expired is extended from its current end, and lapsed VIP
                // restarts from the reference time; e.g. a duration of 30 adds 30 × 86,400,000 =
                // 2,592,000,000 ms to whichever base applies.
                if (vipExpireTS > nowTS) {
                    user.put("vipExpire", vipExpireTS + numOfDays * DateUtils.DAY_IN_MILLIS);
                } else {
                    user.put("vipExpire", numOfDays * DateUtils.DAY_IN_MILLIS + nowTS);
                }
            } else {
                //直接增加充值次数
                user.increment("payTimes", numOfTimes);
            }

            user.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    // The card is claimed only after the user save succeeds, so a failed user save
                    // leaves the card redeemable; the card save itself is not awaited and
                    // onSuccess fires right away.
                    if (e == null) {
                        cardDoc.put("userId", user.getMobilePhoneNumber());
                        cardDoc.put("useTime", DateUtil.now());
                        cardDoc.saveInBackground();
                        if (callback != null) callback.onSuccess();
                    } else {
                        //失败
                        LogUtils.e("cardRecharge: " + e.getMessage());
                        if (callback != null) callback.onFail("充值失败，请重试");
                    }
                }
            });
        } else {
            if (callback != null) callback.onFail("充值失败，请退出重新登录");
        }
    }
}
