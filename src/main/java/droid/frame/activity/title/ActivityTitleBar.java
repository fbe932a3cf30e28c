/*
 * Fills a three-slot title bar found by id in the host's layout; each slot is either a TextView or
 * a ViewGroup with an ImageView at child 0 and a TextView at child 1. initView must run before any
 * setter, because the slot fields stay null until then and setButton and setTitleResource skip a
 * null slot. setButtons, setTitle and the add methods all go through setButton in left, middle,
 * right order.
 */
package droid.frame.activity.title;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.R;

/**
 * 页面标题栏: 左、中、右三个按钮, 布局为app_title
 */
public class ActivityTitleBar extends AbstractTitle {

	private View mLeft, mCenter, mRight;

	public ActivityTitleBar(Activity activity) {
		super(activity);
	}

	public ActivityTitleBar(Fragment fragment) {
		super(fragment);
	}

	/**
	 * 查找标题栏的按钮, 布局没有标题栏时都为null
	 */
	public void initView() {
		mLeft = findView(R.id.title_left);
		mCenter = findView(R.id.title_middle_text);
		mRight = findView(R.id.title_right);
		if (mLeft != null) {
			// The left slot closes the activity by default, even before setTitle is called.
			mLeft.setOnClickListener(createBackButton().getListener());
		}
	}

	public View getLeftButton() {
		return mLeft;
	}

	public View getCenterButton() {
		return mCenter;
	}

	public View getRightButton() {
		return mRight;
	}

	/**
	 * 返回按钮: 关闭当前页面
	 */
	public TitleButton createBackButton() {
		return new TitleButton(R.drawable.title_back_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	private Activity getActivity() {
		// For a fragment host, getActivity is read at click time, not when the button is created.
		return host instanceof Activity ? (Activity) host : ((Fragment) host).getActivity();
	}

	/**
	 * 设置按钮, button为null时隐藏该位置
	 * 
	 * @param position
	 *            0左 1中 2右
	 */
	public void setButton(View view, TitleButton button, int position) {
		if (view == null) {
			return;
		}
		if (button == null) {
			view.setVisibility(View.GONE);
			return;
		}
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(button.getListener());
		// A plain TextView slot shows the content as text whatever the kind, so an Integer
		// drawable id would appear as its digits.
		if (view instanceof TextView) {
			((TextView) view).setText(String.valueOf(button.getContent()));
			return;
		}
		ViewGroup group = (ViewGroup) view;
		ImageView image = (ImageView) group.getChildAt(0);
		TextView text = (TextView) group.getChildAt(1);
		// Kind 1 treats the content as a drawable id and hides the text; any other kind shows the
		// content as text and hides the image.
		if (button.getKind() == 1) {
			image.setImageResource((Integer) button.getContent());
			image.setVisibility(View.VISIBLE);
			text.setVisibility(View.GONE);
		} else {
			text.setText(String.valueOf(button.getContent()));
			text.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
		}
	}

	/**
	 * 只换某位置按钮的图片或文字, 点击事件不变
	 * 
	 * @param kind
	 *            1图片 0文字(字符串资源)
	 * @param position
	 *            0左 1中 2右
	 */
	public void setTitleResource(int res, int kind, int position) {
		// A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		View view = new View[] { mLeft, mCenter, mRight }[position];
		if (view == null) {
			return;
		}
		// For a TextView slot res is used as a string resource, whatever kind says.
		if (view instanceof TextView) {
			((TextView) view).setText(res);
			return;
		}
		ViewGroup group = (ViewGroup) view;
		if (kind == 1) {
			((ImageView) group.getChildAt(0)).setImageResource(res);
		} else {
			((TextView) group.getChildAt(1)).setText(res);
		}
	}

	/**
	 * 依次设置左、中、右按钮
	 */
	public void setButtons(TitleButton... buttons) {
		View[] views = { mLeft, mCenter, mRight };
		for (int i = 0; i < views.length; i++) {
			// Slots past the end of buttons get null and are hidden; setButtons(back) shows only
			// the left slot.
			setButton(views[i], i < buttons.length ? buttons[i] : null, i);
		}
	}

	/**
	 * 返回按钮 + 标题
	 */
	public void setTitle(String title) {
		setTitle(title, null);
	}

	/**
	 * 返回按钮 + 标题 + 右侧按钮
	 */
	public void setTitle(String title, TitleButton right) {
		// With right null the right slot is hidden.
		setButtons(createBackButton(), new TitleButton(title), right);
	}

	public void setTitleText(String title) {
		setButton(mCenter, new TitleButton(title), 1);
	}

	@Override
	public AbstractTitle addButtons(TitleButton... buttons) {
		setButtons(buttons);
		return this;
	}

	@Override
	public AbstractTitle addTextButton(String text, TitleButton button) {
		setTitle(text, button);
		return this;
	}

	@Override
	public AbstractTitle addText(String str) {
		setTitleText(str);
		return this;
	}

	@Override
	public AbstractTitle addDivider() {
		// No divider is drawn; returning this only keeps calls chainable.
		return this;
	}
}
