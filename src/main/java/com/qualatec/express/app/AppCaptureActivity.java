/*
 * Scanner screen built on CaptureActivity that runs in one of two modes, chosen by the intent
 * action. With ACTION_SCAN_STATION, each decoded code is sent to RequestManager for a post-station
 * lookup. A later message with code 1544 then either opens ParcelCheckActivity with the station id
 * or shows an error dialog whose dismissal restarts the camera preview. In any other mode, the
 * decoded text is returned to the caller as the "result" extra. The activity registers with
 * ActivityManager2 on create and removes itself on destroy.
 */
package com.qualatec.express.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.logic.AppResult;
import com.qualatec.express.logic.DialogMgr;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.logic.ResultParser;
import com.qualatec.express.parcel.ParcelCheckActivity;
import com.qualatec.express.self.SelfBagInputActivity;
import com.zbar.camera.CameraManager;
import com.zbar.client.CaptureActivity;

import droid.frame.activity.ActivityManager2;
import droid.frame.activity.title.ActivityTitleBar;
import droid.frame.activity.title.TitleButton;
import droid.frame.compat.StatusBarHelper;
import droid.frame.utils.misc2.JsonParser;

public class AppCaptureActivity extends CaptureActivity implements Handler.Callback {
    private String action;
    private int from;
    /**
     * Tracks whether the camera light is on, so the title button can toggle it and swap its icon.
     */
    boolean isOpenFlash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        action = this.getIntent().getAction();
        if (AppNavigator.ACTION_SCAN_STATION.equals(action)) {
            setLayout(R.layout.app_capture_station, true);
        } else {
            from = this.getIntent().getIntExtra("from", 0);
            setLayout(R.layout.order_bind, true);
        }

        // Both branches drop the title bar before super.onCreate; only the branch where
        // StatusBarHelper reports support also tints the status bar.
        if (StatusBarHelper.isSupported()) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            StatusBarHelper.setColor(this, R.color.app_capture_status);
        } else {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);

        ActivityManager2.push(this);

        ActivityTitleBar bar = new ActivityTitleBar(this);
        bar.initView();
        final ImageView rightImage = (ImageView) findViewById(R.id.title_right_image);
        // Each tap flips isOpenFlash and swaps the right icon: title_lampe_on shows while the
        // light is off, and title_lampe_off while it is on.
        bar.setButton(bar.getRightButton(), new TitleButton(R.drawable.title_lampe_on, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpenFlash) {
                    CameraManager.get().offLight();
                    rightImage.setImageResource(R.drawable.title_lampe_on);
                    isOpenFlash = false;
                } else {
                    CameraManager.get().openLight();
                    rightImage.setImageResource(R.drawable.title_lampe_off);
                    isOpenFlash = true;
                }
            }

        }), 2);

        // A null action means the binding mode, which adds a manual-entry link to
        // SelfBagInputActivity (from=1) and closes this scanner. A non-null action that is not the
        // station action keeps the layout's default title and gets no link.
        if (action == null) {
            ((TextView) findViewById(R.id.title_middle_text)).setText("扫码绑定");
            findViewById(R.id.capture_input).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(AppCaptureActivity.this, SelfBagInputActivity.class);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                    finish();
                }
            });
        } else if (AppNavigator.ACTION_SCAN_STATION.equals(action)) {
            ((TextView) findViewById(R.id.title_middle_text)).setText("请扫描驿站的二维码");
        }
    }

    @Override
    protected boolean callback(String text) {
        // Always returns true. In station mode the scanner stays open, and the lookup outcome is
        // handled later in handleMessage.
        if (AppNavigator.ACTION_SCAN_STATION.equals(action)) {
            RequestManager.getInstance().findPostStationByQrCode(text);
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", text);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return true;
    }

    /**
     * Shows the message in a dialog; CaptureDismissListener restarts the camera preview when that
     * dialog closes.
     */
    final void showMessage(String message) {
        Dialog dialog = DialogMgr.showMessageDialog(this, message);
        dialog.setOnDismissListener(new CaptureDismissListener(this));
    }

    /**
     * Only code 1544 is claimed with true; other codes return false, which lets the Handler's own
     * handleMessage run.
     */
    @Override
    public boolean handleMessage(Message msg) {
        String text = null;
        boolean result = false;
        switch (msg.what) {
            case 1544:
                result = true;
                AppResult aresult = ResultParser.parseResult(msg.obj);
                // A successful result that has no result[id] value is turned into an error message
                // instead of navigating.
                if (aresult.isSuccess()) {
                    try {
                        Object id = JsonParser.getValue("" + msg.obj, "result[id]");
                        if (id == null) {
                            text = "未查询到驿站id";
                            aresult.setMessage(text);
                            // runOnUiThread keeps the dialog on the main thread, whichever thread
                            // delivers the message.
                            runOnUiThread(new ShowMessageTask(this, aresult));
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(this, ParcelCheckActivity.class);
                            intent.putExtra("id", "" + id);
                            startActivity(intent);
                            finish();
                        }

                    } catch (Exception e) {
                        // Errors from reading the id or from navigating are only printed, so the
                        // scanner stays open and no message is shown.
                        e.printStackTrace();
                    }
                } else {
                    runOnUiThread(new ShowMessageTask(this, aresult));
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager2.remove(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 101 with RESULT_OK forwards the returned data to this activity's caller and
        // closes the scanner; everything else goes to CaptureActivity.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
