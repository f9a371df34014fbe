/*
 * Redeems a friend's share code against the cloud backend. load fetches the bonus size into a
 * static field. exchange first checks the current user locally, then looks up the code's owner
 * among users, credits the current user, and credits the friend only after that save succeeds.
 * shareBonus is shared static state: exchange uses whatever load has written by then, or the
 * default of 10.
 */
package unnamed;

import android.text.TextUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;

/**
 * Exchanging a friend's share code gives both users free searches. The code a user exchanged is
 * kept on the user record as exchangeCode; the bonus comes from CloudConfig.shareBonus.
 */
public class ShareCodeApi {
    public interface ExchangeCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    /**
     * The default until load replaces it. It is written from load's callback and read by exchange.
     */
    private static int shareBonus = 10;

    /**
     * Reads the bonus from the cloud; the default stays when the row or the field is missing.
     */
    public static void load() {
        new AVQuery<AVObject>("CloudConfig").getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject config, AVException e) {
                // A zero or negative value never replaces the current bonus, so the config row can
                // only set a positive amount.
                if (e == null && config != null && config.getInt("shareBonus") > 0) {
                    shareBonus = config.getInt("shareBonus");
                }
            }
        });
    }

    public static void exchange(final String code, final ExchangeCallback callback) {
        final AVUser user = AVUser.getCurrentUser();
        if (user == null) {
            callback.onFailure("请先登录");
            return;
        }
        // The checks run in this order: logged in, only one exchange per user, a non-empty code,
        // and not one's own code. All of them finish before any network call.
        if (!TextUtils.isEmpty(user.getString("exchangeCode"))) {
            callback.onFailure("您已经兑换过分享码了");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            callback.onFailure("分享码不存在");
            return;
        }
        // The code is compared with the user's own shareCode field, so a user cannot be credited
        // on both sides of one exchange.
        if (code.equals(user.getString("shareCode"))) {
            callback.onFailure("不能兑换自己的分享码");
            return;
        }
        AVQuery<AVUser> query = new AVQuery<AVUser>("_User");
        query.whereEqualTo("shareCode", code);
        query.getFirstInBackground(new GetCallback<AVUser>() {
            @Override
            public void done(final AVUser friend, AVException e) {
                if (e != null) {
                    callback.onFailure("兑换失败，请检查网络");
                    return;
                }
                if (friend == null) {
                    callback.onFailure("分享码不存在");
                    return;
                }
                // Copied once so the user and the friend get the same amount even if load changes
                // shareBonus while the save is running.
                final int bonus = shareBonus;
                user.increment("freeTimes", bonus);
                user.put("exchangeCode", code);
                // The friend is credited only after the user's save succeeds. The friend's save
                // runs without a callback, and onSuccess fires without waiting for it.
                user.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            friend.increment("freeTimes", bonus);
                            friend.saveInBackground();
                            callback.onSuccess();
                        } else {
                            // Undoes both local changes. Putting exchangeCode back to empty lets
                            // the earlier check pass, so the user can try again.
                            user.increment("freeTimes", -bonus);
                            user.put("exchangeCode", "");
                            callback.onFailure("兑换失败：" + e.getMessage());
                        }
                    }
                });
            }
        });
    }
}
