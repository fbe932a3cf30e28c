/*
 * Abstract base for popup windows tied to a BaseActivity2. layout and popupPindow stay null until
 * setContentView runs, so showing, dismissing and findViewById(int) all need that call first. The
 * constructor calls the abstract findViewById(), where a subclass can make it. Building the popup
 * dims the host window to alpha 0.7 with FLAG_DIM_BEHIND, and the popup's dismiss listener
 * restores alpha 1 and clears the flag.
 */
package com.qualatec.express.app;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.qualatec.express.BaseActivity2;

/**
 * 自定义PopupWindow
 *
 */
public abstract class BasePopupWindow {
    private BaseActivity2 context;
    private View layout;
    private PopupWindow popupPindow;
    private int animStyle;


    public BasePopupWindow(BaseActivity2 context, int animStyle) {
        this.context = context;
        this.animStyle = animStyle;
        // The subclass hook runs during construction, before any subclass field initializers have
        // run.
        findViewById();
    }

    public void setContentView(int res) {
        layout = LayoutInflater.from(context).inflate(res, null, false);
        // Each call builds a new PopupWindow and dims the activity right away, at creation rather
        // than at show time; any earlier popup is replaced without being dismissed.
        popupPindow = createPopupWindow(context, layout);
    }

    public View findViewById(int res) {
        return layout.findViewById(res);
    }

    /**
     * 显示为一个view的dropDown
     *
     * @param anchorId
     */
    public void showAsDropDown(int anchorId) {
        // The anchor is looked up in the host activity, not in the popup layout.
        View anchor = context.findViewById(anchorId);
        popupPindow.showAsDropDown(anchor);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupPindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 让弹出窗口关闭
     */
    public void dismiss() {
        popupPindow.dismiss();
    }

    protected abstract void findViewById();


    public BaseActivity2 getContext() {
        return context;
    }

    public PopupWindow createPopupWindow(final Activity activity, View contentView) {
        PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000)); // transparent background
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(animStyle);
        popupWindow.update();

        Window window = activity.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        // Alpha 0.7 makes the whole activity window translucent, in addition to the dim flag
        // below.
        param.alpha = 0.7f;
        window.setAttributes(param);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                resetWindowAttribute(activity);
            }
        });
        return popupWindow;
    }

    /**
     * Restores full opacity and removes FLAG_DIM_BEHIND. It runs from the dismiss listener, so
     * every dismissal, including an outside touch, restores the window.
     */
    final void resetWindowAttribute(Activity activity) {
        WindowManager.LayoutParams param = activity.getWindow().getAttributes();
        param.alpha = 1f;
        activity.getWindow().setAttributes(param);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
