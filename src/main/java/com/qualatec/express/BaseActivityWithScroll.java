/*
 * On every global layout pass, scrolls the content view up by scrollHeight dp while the soft
 * keyboard covers the window, and back to 0 once it hides.
 */
package com.qualatec.express;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 输入页面基类: 软键盘弹出时内容上移scrollHeight(dp), 收起时复原
 */
public class BaseActivityWithScroll extends BaseActivity2 {

	private int scrollHeight;

	/**
	 * 在onCreate之前调用
	 */
	public void setScrollHeight(int dp) {
		scrollHeight = dp;
	}

	@Override
	protected void findViewById() {
		super.findViewById();
		final View content = findViewById(android.R.id.content);
		content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect visible = new Rect();
				content.getWindowVisibleDisplayFrame(visible);
				// The keyboard counts as shown when more than a quarter of the root height lies
				// below the visible frame, e.g. root 1920 px, visible bottom 1100: 820 > 480.
				boolean keyboardShown = content.getRootView().getHeight() - visible.bottom > content.getRootView()
						.getHeight() / 4;
				// dp to px: 100 dp at density 3 gives 300.
				int y = keyboardShown ? (int) (scrollHeight * getResources().getDisplayMetrics().density) : 0;
				if (content.getScrollY() != y) {
					content.scrollTo(0, y);
				}
			}
		});
	}
}
