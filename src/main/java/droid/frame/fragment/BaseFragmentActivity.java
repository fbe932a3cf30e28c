/*
 * Base activity that tracks the most recently created or resumed instance in a static field,
 * registers each instance with ActivityManager2 from creation to destruction, and replaces the
 * plain back key with a double-press gesture. The first back press shows a toast and posts a
 * delayed reset message to mHandler. A second press within the delay calls onBackPressed2. Back
 * handling falls through to the default whenever a registered fragment manages its own back stack.
 * Started activities always get FLAG_ACTIVITY_SINGLE_TOP, and onNewIntent stores the new intent so
 * getIntent reflects it.
 */
package droid.frame.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import droid.frame.activity.ActivityManager2;
import droid.frame.systembar.SystemBarConfig;
import droid.frame.utils.misc.Logger;
import droid.frame.utils.android.SharedPref;
import droid.frame.utils.bitmap.ImageLoader;

/**
 * 通用 Acitivity
 *
 */
@SuppressLint("HandlerLeak") public class BaseFragmentActivity extends FragmentActivity implements android.os.Handler.Callback {
    /**
     * Length of the window, in milliseconds, in which a second back press counts toward leaving;
     * after it MSG_BACK resets the counter.
     */
    private final long DELAY_BACK = 2000;
    private final int MSG_BACK = 1000;
    /** 当前激活的Activity */
    private static BaseFragmentActivity instance;
    /**
     * Uses the looper of the constructing thread; its only job is to zero backCount when the
     * delayed MSG_BACK arrives.
     */
    private Handler mHandler;
    private int backCount = 0;

    /**
     * Read inside onCreate, so a subclass must set it in a field initializer or before calling
     * super.onCreate for it to take effect.
     */
    protected boolean resetWindowFlags = false;

    public BaseFragmentActivity() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_BACK:
                        backCount = 0;
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void onCreate(Bundle bundle) {
        instance = this;
        super.onCreate(bundle);
        // Called before any subclass setContentView, which follows super.onCreate; requesting a
        // window feature after content is set is not allowed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityManager2.push(this);

        if (resetWindowFlags) {
            SystemBarConfig.setWindowFlags(this);
        }

        Logger.log("activity", "onCreate " + this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public Intent getIntent() {
        // Never returns null, so callers can read extras without a null check.
        return super.getIntent() == null ? new Intent() : super.getIntent();
    }

    public static BaseFragmentActivity getFragmentActivity() {
        return instance;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A press counted before the activity stopped does not carry over, so the first press
        // after returning shows the toast again.
        backCount = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager2.remove(this);
        // Another activity may already have replaced the static reference, and it must not be
        // cleared in that case.
        if (instance == this) {
            instance = null;
        }
        ImageLoader.getInstance().removeAllRequest();
        Logger.log("activity", "onDestroy " + this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        final int what = msg.what;
        // Returns false for every message, so nothing is consumed here.
        return false;
    }

    @Override
    public void startActivity(Intent intent) {
        // With SINGLE_TOP, starting the activity that is already on top goes to its onNewIntent
        // instead of stacking a copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If any registered fragment handles back itself, the double-press logic is skipped
            // entirely.
            for (FrameBaseFragment f : FragmentRegistry.getAllFragments()) {
                // 后退由 Fragment 来做
                if (f.isToBackStack()) {
                    return super.onKeyDown(keyCode, event);
                }
            }

            // Example: first press sets backCount to 1, shows the toast and schedules a reset in
            // 2000 ms. A second press within that time makes it 2 and calls onBackPressed2. A
            // second press after the reset starts again at 1.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {// 获取按键事件
                backCount++;
                Logger.log("onBackPressed", backCount);
                if (backCount == 2) {
                    onBackPressed2();
                }
                else {
                    Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                    // 启动Handler 发送自定义延时消息
                    mHandler.sendEmptyMessageDelayed(MSG_BACK, DELAY_BACK);
                }
                return true;
            }
            else {
                return super.onKeyDown(keyCode, event);
            }
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Sends the user to the home screen instead of finishing; subclasses may override it to change
     * what the second press does.
     */
    protected void onBackPressed2() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    /**
     * Gives subclasses the framework's key handling without the double-press logic above.
     */
    public boolean onKeyDownSuper(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 存储字符串格式的键值对
     *
     * @param key
     * @param value
     */
    public void setSharedPref(String key, String value) {
        SharedPref.put(key, value);
    }

    /**
     * 读取字符串格式的键对应的值
     *
     * @param key
     * @return
     */
    protected String getSharedPref(String key) {
        return SharedPref.get(key);
    }
}
