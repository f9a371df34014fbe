/*
 * Overlay view, placed through WindowManager, in which the user picks a horizontal screen band to
 * capture and then uses a search bar that shows result text and optional danmaku. Choosing saves
 * captureRect (top taken from the window's y, height fixed) as JSON in the preferences and moves
 * the window near the bottom of the screen; reset moves it back to the saved band. Dragging the
 * area frame or the location icon moves the window vertically. Incoming text messages and the
 * share buttons both feed sendDanmu, which does nothing when danmaku was not set up. setParams
 * must be called before any click or drag, because those handlers change layoutParams.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.prinevia.trickyhelper.R;
import com.prinevia.trickyhelper.service.CaptureService;

import java.util.HashMap;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

public class FloatWindowView extends FrameLayout {

    private Context context;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams layoutParams = null;

    private LinearLayout chooseAreaLayout, searchLayout;
    private TextView layoutText;
    private DanmakuView danmakuView;
    private DanmakuContext danmakuContext;

    /**
     * The caller's Rect; the choose click changes it in place.
     */
    private Rect captureRect;
    private OnSearchListener searchListener;
    /**
     * Taken from captureRect when the view is built; choosing moves the top, but the band height
     * stays this value.
     */
    private int rectHeight;
    /**
     * Millis of the last share that was sent. It starts at 0, so the first share always passes the
     * 10-second check.
     */
    private long lastShareTime;
    private boolean isFree;

    public FloatWindowView(Context context, Rect captureRect, boolean isFree) {
        super(context);
        this.context = context;
        this.captureRect = captureRect;
        rectHeight = captureRect.height();
        this.isFree = isFree;
        initViews();
        initMessageHandler();
    }

    public void setListener(OnSearchListener listener) {
        this.searchListener = listener;
    }

    private void initViews() {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.float_window_layout, null);
        chooseAreaLayout = rootView.findViewById(R.id.llayout_window_area_choose);
        searchLayout = rootView.findViewById(R.id.llayout_window_search);

        FrameLayout areaFrameLayout = rootView.findViewById(R.id.flayout_window_area);

        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        // Full screen height including the navigation bar, for example 1794 + 126 = 1920. The
        // bottom placement is measured from it.
        screenHeight = point.y + ViewUtils.getNavigationBarHeight(windowManager, context);

        // Stretches the area frame to screen width and band height, so the frame covers exactly
        // the region that will be captured.
        LinearLayout.LayoutParams areaLayoutParams = (LinearLayout.LayoutParams) areaFrameLayout.getLayoutParams();
        areaLayoutParams.width = point.x;
        areaLayoutParams.height = captureRect.height();

        areaFrameLayout.setLayoutParams(areaLayoutParams);
        ImageView ivChoose = rootView.findViewById(R.id.iv_window_choose);
        ivChoose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAreaLayout.setVisibility(GONE);
                searchLayout.setVisibility(VISIBLE);
                // The window's current y becomes the band top. For example, y 400 with rectHeight
                // 300 gives top 400 and bottom 700, saved under capture_rect.
                captureRect.top = layoutParams.y;
                captureRect.bottom = captureRect.top + rectHeight;
                PrefsUtils.putString(context, "TRICKY_HELPER", "capture_rect", JsonUtils.toJson(captureRect));

                LogUtils.log("TrickyFloatView: " + captureRect);

                // Places the window 200dp above the computed screen bottom; at density 3 that is
                // 600px, giving y 1320 on a 1920 screen.
                layoutParams.y = screenHeight - dpToPx(200);
                windowManager.updateViewLayout(FloatWindowView.this, layoutParams);
            }
        });
        ImageView ivCancel = rootView.findViewById(R.id.iv_window_cancel);
        ivCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same switch to the search bar as choosing, but captureRect and the saved
                // preference keep their previous values.
                chooseAreaLayout.setVisibility(GONE);
                searchLayout.setVisibility(VISIBLE);

                layoutParams.y = screenHeight - dpToPx(200);
                windowManager.updateViewLayout(FloatWindowView.this, layoutParams);
            }
        });
        ImageView ivSearch = rootView.findViewById(R.id.iv_window_search);
        ivSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchListener != null) {
                    searchListener.onSearch();
                }
            }
        });
        ImageView ivClose = rootView.findViewById(R.id.iv_window_close);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the service is stopped; the view does not remove itself here.
                context.stopService(new Intent(context, CaptureService.class));
            }
        });
        ImageView ivReset = rootView.findViewById(R.id.iv_window_reset);
        ivReset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAreaLayout.setVisibility(VISIBLE);
                searchLayout.setVisibility(GONE);

                // Moves the window back to the saved band top, so the user adjusts from the
                // previous choice.
                layoutParams.y = captureRect.top;
                windowManager.updateViewLayout(FloatWindowView.this, layoutParams);
            }
        });
        layoutText = rootView.findViewById(R.id.tv_window_layout);
        layoutText.setMovementMethod(ScrollingMovementMethod.getInstance());
        initDanmu(rootView);

        // Both views share one listener and therefore one set of down coordinates.
        areaFrameLayout.setOnTouchListener(touchListener);
        ImageView ivLocation = rootView.findViewById(R.id.iv_window_location);
        ivLocation.setOnTouchListener(touchListener);

        addView(rootView);
    }

    private void initDanmu(View view) {
        boolean showDanmu = PrefsUtils.getBoolean(context, "TRICKY_HELPER", "show_danmu", true);
        // Danmaku is set up only when the show_danmu preference (default true) is on and at least
        // one of isFree, canShare or canUseDanmaku holds. Otherwise danmakuView and
        // danmakuContext stay null.
        if (!showDanmu || (!isFree && !UserUtils.canShare() && !UserUtils.canUseDanmaku())) {
            LogUtils.log("不使用弹幕服务");
            return;
        }
        // danmakuView is only assigned when danmaku is enabled; otherwise it stays null.
        danmakuView = view.findViewById(R.id.danmuku_window_layout);
        HashMap<Integer, Integer> maxLines = new HashMap<>();
        // Key 6 here is the same value that sendDanmu passes when creating each item.
        maxLines.put(6, 2);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(6, true);

        danmakuContext = DanmakuContext.a()
                .a(2, 3.0f)
                .a(false)
                .b(0.8f)
                .a(1.2f)
                .a(maxLines)
                .b(overlappingEnablePair)
                .a(20);

        danmakuView.setCallback(new DanmakuCallbacks.DanmakuListener() {
            @Override
            public void a() {

            }

            @Override
            public void b() {
                danmakuView.f();
            }

            @Override
            public void a(DanmakuDrawState danmakuDrawState) {

            }

            @Override
            public void a(DanmakuItem danmakuItem) {
                LogUtils.log("danmakuShown: " + danmakuItem.b);
            }
        });
        danmakuView.a(new DanmakuAdapter() {

            @Override
            protected DanmakuParser b() {
                return a();
            }

            protected SimpleDanmakuParser a() {
                return new SimpleDanmakuParser();
            }
        }, danmakuContext);

        // The share row shows only when sharing is allowed, even though danmaku can be on because
        // of isFree or canUseDanmaku.
        view.findViewById(R.id.llayout_window_layout_share).setVisibility(UserUtils.canShare() ? VISIBLE : GONE);
        view.findViewById(R.id.tv_window_layout_share1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 10-second throttle shared by all three buttons through lastShareTime. Pressing
                // at t sends a local danmaku and an IM message. Pressing at t+4000 only shows a
                // local notice and does not move lastShareTime. Pressing at t+10001 sends again.
                if (System.currentTimeMillis() - lastShareTime > 10000) {
                    sendDanmu(true, "我: 1");
                    ImClient.sendMessage("1");
                    lastShareTime = System.currentTimeMillis();
                } else {
                    sendDanmu(true, "待会再发哦");
                }
            }
        });
        view.findViewById(R.id.tv_window_layout_share2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastShareTime > 10000) {
                    sendDanmu(true, "我: 2");
                    ImClient.sendMessage("2");
                    lastShareTime = System.currentTimeMillis();
                } else {
                    sendDanmu(true, "待会再发哦");
                }
            }
        });
        view.findViewById(R.id.tv_window_layout_share3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastShareTime > 10000) {
                    sendDanmu(true, "我: 3");
                    ImClient.sendMessage("3");
                    lastShareTime = System.currentTimeMillis();
                } else {
                    sendDanmu(true, "待会再发哦");
                }
            }
        });
    }

    /**
     * Every caller in this class passes true for personal.
     */
    private void sendDanmu(boolean personal, String text) {
        // danmaku is not set up when it is disabled
        if (danmakuContext == null) {
            return;
        }
        // Returns early when no item is produced or the view is missing.
        DanmakuItem danmaku = danmakuContext.t.a(6);
        if (danmaku == null || danmakuView == null) {
            return;
        }
        danmaku.b = text;
        danmaku.l = 5;
        danmaku.m = 1;
        danmaku.w = personal;
        danmaku.d(danmakuView.getCurrentTime() + 1200);
        danmaku.j = 35;
        danmaku.e = Color.RED;
        danmaku.h = Color.WHITE;
        danmaku.k = Color.GREEN;
        danmakuView.a(danmaku);
    }

    /**
     * Must be the params the view was added with; every click and drag handler writes to them and
     * calls updateViewLayout.
     */
    public void setParams(WindowManager.LayoutParams params) {
        this.layoutParams = params;
    }

    private float downX, downY, rawY;

    public int dpToPx(float dp) {
        return (int) ViewUtils.dpToPx(context, dp);
    }

    private int screenHeight;

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Coordinates relative to the touched view, kept for the slop check and as the
                    // grab offset.
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (ViewUtils.isMovedBeyondTouchSlop(
                            context,
                            event,
                            downX,
                            downY)) {
                        rawY = event.getRawY();
                        updateWindowPosition();
                    }
                    break;
            }
            return true;
        }
    };


    private void updateWindowPosition() {
        // Subtracting the grab offset keeps the finger on the same point of the view. For example,
        // a touch at local y 50 with the finger at screen y 800 puts the window at y 750.
        layoutParams.y = (int) (rawY - downY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    /**
     * Resets the scroll so new text starts at the top even if the user had scrolled the old text.
     */
    public void setText(CharSequence text) {
        layoutText.setText(text);
        layoutText.scrollTo(0, 0);
    }

    public interface OnSearchListener {
        void onSearch();
    }

    private void initMessageHandler() {
        // Only text messages are turned into danmaku; other message types reach only the
        // superclass handler.
        AVIMMessageManager.registerDefaultMessageHandler(new AVIMMessageHandler() {
            @Override
            public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
                super.onMessage(message, conversation, client);
                if (message instanceof AVIMTextMessage) {
                    String text = ((AVIMTextMessage) message).getText();
                    LogUtils.log("initMessageHandler: 接收到消息" + text);
                    sendDanmu(true, text);
                }
            }
        });
    }
}
