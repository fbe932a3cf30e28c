/*
 * Draws one segment of a five-part vertical progress bar as a top-to-bottom linear gradient whose
 * colours follow a state value. Callers create one instance per segment, then call
 * applyProgressState with a gravity constant to shape the ends and a state to pick the colours. A
 * state of 1 gives active colours, 2 done colours, and any other value the default pair.
 */
package com.qualatec.express.passport;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

import com.qualatec.express.R;

public class PassportProgressDrawable extends GradientDrawable {
    public static final int GRAVITY_TOP = 0;
    public static final int GRAVITY_CENTER = 1;
    public static final int GRAVITY_BOTTOM = 2;
    
    
    private int defaultStartColor;
    /**
     * This is the only colour not read from resources; the other five come from the Context in the
     * constructor.
     */
    private int defaultEndColor = Color.parseColor("#EDEDED");
    private int activeStartColor;
    private int activeEndColor;
    private int doneStartColor;
    private int doneEndColor;
    
    public PassportProgressDrawable(Context context) {
        super();
        defaultStartColor = context.getResources().getColor(R.color.app_line_color);
        activeStartColor = context.getResources().getColor(R.color.passport_21);
        activeEndColor = context.getResources().getColor(R.color.passport_22);
        doneStartColor = context.getResources().getColor(R.color.passport_31);
        doneEndColor = context.getResources().getColor(R.color.passport_32);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void applyProgressState(int gravity,int state) {
        if(gravity == GRAVITY_TOP) {
            // Radii come in pairs per corner in the order top-left, top-right, bottom-right,
            // bottom-left. So GRAVITY_TOP rounds the top-left and bottom-left corners by 45 px,
            // GRAVITY_BOTTOM rounds the other two, and the centre case rounds none.
            setCornerRadii(new float[] {45, 45, 0, 0, 0, 0, 45, 45});
        }else if(gravity == GRAVITY_BOTTOM) {
            setCornerRadii(new float[] {0, 0, 45, 45, 45, 45, 0, 0});
        }else {
            setCornerRadius(0);
        }

        // Gradient colours are set only from API 16 on; on older devices only the corners change.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            mutate(); //防止和其他背景资源共享状态
            setGradientType(GradientDrawable.LINEAR_GRADIENT); //渐变类型
            setOrientation(Orientation.TOP_BOTTOM); //渐变方向
            setColors(getGradientColors(state));
        }
    }

    public int[] getGradientColors(int state) {
        return (state == 1
                ? new int[] { activeStartColor, activeEndColor } :
                (state == 2
                        ? new int[] { doneStartColor, doneEndColor } :
                new int[] { defaultStartColor, defaultEndColor }));
    }


    @Override
    public void setColor(int color) {
        super.setColor(color);
    }
}
