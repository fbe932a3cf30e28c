/*
 * SwipeRefreshLayout subclass that, when built from XML, colors its spinner from an app color
 * resource found by name and sets the default size.
 */
package droid.frame.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支持下拉刷新的View。简单继承自 {@link android.support.v4.widget.SwipeRefreshLayout}
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	/** 设置进度条的颜色和大小。颜色通过项目values的colors的 app_theme_color 属性或 app_swipe_color 属性获取，优先获取 app_swipe_color 。 */
	private void setStyle(Context context){
		//设置进度条的颜色
		int res = getResources().getIdentifier("app_swipe_color", "color", context.getPackageName());
		// getIdentifier returns 0 when no such resource exists; if neither name exists, the
		// library's default colors stay.
		if(res==0){
			res = getResources().getIdentifier("app_theme_color", "color", context.getPackageName());
		}
		
		if(res!=0){
			setColorSchemeColors(getResources().getColor(res));
		}
		
		setSize(SwipeRefreshLayout.DEFAULT);
	}
}
