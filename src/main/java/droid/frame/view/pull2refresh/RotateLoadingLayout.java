/*
 * Inflates the shared pull_to_refresh layout into this frame and keeps its image view for
 * subclasses. startAnimation and stopAnimation have empty bodies here, and the header and footer
 * call them at their state changes.
 */
package droid.frame.view.pull2refresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import droid.frame.libcore.R;

@SuppressLint("ViewConstructor")
public class RotateLoadingLayout extends FrameLayout {
	protected ImageView mHeaderImage;

	/**
	 * 初始化控件
	 * 
	 * @param context
	 */
	public RotateLoadingLayout(Context context) {
		super(context);
		// 将控件布局放到viewgroup里面
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, this);

		mHeaderImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		// The footer section starts hidden; FooterLayout shows it again from setFooterText.
		findViewById(R.id.pull_footer_layout).setVisibility(View.GONE);

	}

	/**
	 * 动画开始
	 */
	public void startAnimation() {

	}

	/**
	 * 动画停止
	 */
	public void stopAnimation() {

	}

}
