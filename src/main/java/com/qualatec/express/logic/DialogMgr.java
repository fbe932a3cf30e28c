/*
 * Static helpers that build and show the app's dialogs and bottom popups: web or image panels,
 * WeChat sharing, messages, goods-type and appointment-slot pickers, saved addresses, order
 * cancellation, service calls and logout. The pickers go through createDimmedPopup, which dims the
 * calling activity's window as soon as the popup is created and installs a dismiss listener that
 * calls resetWindowAlpha to undo it. Small listener classes wired to each picker's views dismiss
 * the window or report the chosen item back to the activity or fragment that opened it. The
 * appointment and address popups return null when given no data.
 */
package com.qualatec.express.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.qualatec.express.BaseActivity2;
import com.qualatec.express.R;
import com.qualatec.express.app.AppWebDialog;
import com.qualatec.express.model.LocationBean;
import com.qualatec.express.model.OrderAppointBean;
import com.qualatec.express.model.ShareBean;
import com.qualatec.express.order.OrderAppointAdapter;
import com.qualatec.express.order.OrderCancelPopwin;
import com.qualatec.express.self.SelfFormInfoActivity;
import com.qualatec.express.wxapi.WeChatShareHelper;
import com.landavia.bhi.OrderAcceptedActivity;
import com.landavia.bhi.loc.LocationMgrActivity;
import com.landavia.bhi.receiver.ReceiverLocationAdapter;
import com.landavia.bhi.receiver.ReceiverNewFragment;

import droid.frame.core.FrameEvent;
import droid.frame.push.PushRegistrar;
import droid.frame.ui.dialog.AppDialog;
import droid.frame.ui.dialog.BaseDialog;
import droid.frame.utils.misc.ToastUtils;
import droid.frame.view.ViewPagerExt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 逻辑类 - Dialog的Mgr类。
 */
@SuppressLint("InflateParams")
public class DialogMgr {

	/** 显示一个WebDialog面板。 */
	public static AppWebDialog showWebOrImageDialog(Activity context, String url) {
		AppWebDialog wdialog = null;
		// A null URL, or one not ending in exactly ".jpg" or ".png", opens as a web page that
		// closes on an outside touch. The suffix check is case-sensitive, so "x.PNG" also goes
		// here, while "a/b.png" takes the image branch.
		if (null == url || !(url.endsWith(".jpg") || url.endsWith(".png"))) {
			wdialog = new AppWebDialog(context);
			wdialog.setCanceledOnTouchOutside(true);
			wdialog.showWebView(url);
		} else {
			wdialog = new AppWebDialog(context);
			wdialog.showImage(url);
		}
		return wdialog;
	}

	public static BaseDialog showShareDialog(final BaseActivity2 activity, final ShareBean sb, String title) {
		BaseDialog share = new BaseDialog(activity);
		share.setContentView(R.layout.share_weixin);
		View share_layout = share.findViewById(R.id.share_layout);
		View share_weixin = share.findViewById(R.id.share_weixin);
		View share_friend = share.findViewById(R.id.share_friend);
		share_layout.setVisibility(View.VISIBLE);
		
		// The share fields are read once here, so both buttons use what sb returned when the panel
		// was built.
		final String sTitle = sb.getTitle();
		final String sContent = sb.getContent();
		final String sUrl = sb.getUrl();
		final Bitmap sPicBitmap = sb.getPicBitmap();
		// Both buttons check for WeChat first and show a toast instead of sharing when it is
		// missing. They differ only in the first argument to shareWebpage: 0 here and 1 for
		// share_friend.
		share_weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppHelper.isWeixinInstalled(activity)) {
					ToastUtils.showToast("");
				} else {
					WeChatShareHelper wchs = new WeChatShareHelper(activity);
					wchs.shareWebpage(0, sTitle, sContent, sPicBitmap, sUrl);
				}
			}
		});
		share_friend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!AppHelper.isWeixinInstalled(activity)) {
					ToastUtils.showToast("");
				} else {
					WeChatShareHelper wchs = new WeChatShareHelper(activity);
					wchs.shareWebpage(1, sTitle, sContent, sPicBitmap, sUrl);
				}
			}
		});
		share.show();
		return share;
	}

	/** 显示一个Dialog面板。 */
	public static AppDialog showMessageDialog(final Activity context, String content) {
		AppDialog adialog = new AppDialog(context);
		adialog.setContent(content);
		adialog.setConfirmClickListener("", null);
		adialog.show();
		return adialog;
	}

	/** 物流分类选择框Popup。 */
	public static PopupWindow showGoodsTypePopup(final SelfFormInfoActivity activity, String defaultType) {
		final View view = LayoutInflater.from(activity).inflate(R.layout.self_goods_type, null);
		// The activity is dimmed as soon as the window is created, and it is restored when any of
		// the handlers below dismisses the window.
		final PopupWindow window = createDimmedPopup(activity, view);
		window.showAtLocation((View) activity.findViewById(R.id.self_next_action), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);

		// Looks up goods_type_1 to goods_type_6 by resource name, so the layout must define all
		// six ids. The view whose text equals defaultType is drawn as selected, and defaultType
		// must not be null.
		for (int i = 1; i <= 6; i++) {
			TextView t = (TextView) view.findViewById(activity.getResources().getIdentifier("goods_type_" + i, "id", activity.getPackageName()));
			if (defaultType.equals(t.getText())) {//这里控制选中的分类
				t.setTextColor(activity.getResources().getColor(R.color.app_font_1));
				t.setBackgroundResource(R.drawable.self_goodstype_item2);
			}
			t.setOnClickListener(new OnClickListener() {//选择分类事件
				@Override
				public void onClick(View v) {
					activity.onGoodsTypeSelect(((TextView) v).getText());
					window.dismiss();//关闭窗口
				}
			});
		}
		view.findViewById(R.id.title_right).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		return window;
	}

	/**预约小时选择*/
	public static PopupWindow showAppointPopup(final LocationMgrActivity context, ArrayList<OrderAppointBean> dataList1, ArrayList<OrderAppointBean> dataList2) {
		// Returns null without showing anything when both lists are null; if only one list is
		// null, its adapter is built with null.
		PopupWindow window = null;
		if (dataList1 == null && dataList2 == null) {
			context.showToast("\u5f53\u524d\u6ca1\u6709\u53ef\u9884\u7ea6\u7684\u65f6\u95f4\u6bb5");
		} else {
			View view = LayoutInflater.from(context).inflate(R.layout.order_appoint_viewpager, null);
			ViewPagerExt viewPage = (ViewPagerExt) view.findViewById(R.id.viewpager);

			View GridViewFrom=LayoutInflater.from(context).inflate(R.layout.app_gridview, null);
			GridView gridView1 = (GridView) GridViewFrom.findViewById(R.id.grid_view);
			gridView1.setAdapter(new OrderAppointAdapter(dataList1, context));

			GridViewFrom=LayoutInflater.from(context).inflate(R.layout.app_gridview, null);
			GridView gridView2 = (GridView) GridViewFrom.findViewById(R.id.grid_view);
			gridView2.setAdapter(new OrderAppointAdapter(dataList2, context));//第二页的数据

			List<View> viewItems = new ArrayList<View>();
			viewItems.add(gridView1);
			// The second page holds the second grid only when dataList2 has items; otherwise it
			// shows an empty-state layout. gridView2 is still wired below either way.
			if (dataList2 != null && dataList2.size() > 0) {
				viewItems.add(gridView2);
			} else {
				viewItems.add(LayoutInflater.from(context).inflate(R.layout.order_appoint_empty, null));
			}
			viewPage.setViewItems(viewItems, false);

			AppTab snTab = new AppTab(context);
			TextView[] tabButtons = { (TextView) view.findViewById(R.id.app_tag_1), (TextView) view.findViewById(R.id.app_tag_2) };
			ImageView img = (ImageView) view.findViewById(R.id.app_line_img);
			snTab.initPosition(viewPage, img, tabButtons);

			final Button bnOnclick = (Button) view.findViewById(R.id.appoint_sure_btn);
			// One confirm button serves both grids. Picking a slot that is not full in either grid
			// enables it, and it starts disabled so it cannot be pressed before a pick.
			gridView1.setOnItemClickListener(new GridItemOnclickListener(bnOnclick));
			gridView2.setOnItemClickListener(new GridItemOnclickListener(bnOnclick));
			bnOnclick.setEnabled(false);//默认禁用预约按钮

			snTab.setCallback(new TabButtonStateListener(gridView1, bnOnclick, gridView2));

			window = createDimmedPopup(context, view);
			window.showAtLocation((View) context.findViewById(R.id.order_submit), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);// 显示窗口

			View btnClose = view.findViewById(R.id.content);
			btnClose.setOnClickListener(new ContentDismissListener(window));

			View Xclose = view.findViewById(R.id.title_right);
			Xclose.setOnClickListener(new TitleDismissListener(window));

			bnOnclick.setOnClickListener(new AppointSureListener(window, viewPage, gridView1, gridView2, context));
		}
		return window;
	}

	//创建底部弹出的窗口，并使背景变暗
	public static PopupWindow createDimmedPopup(final Activity activity, View view) {
		// Width -1 is MATCH_PARENT, so the popup spans the full width and wraps its content
		// height.
		PopupWindow window = new PopupWindow(view, -1, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a transparent background, so taps outside the popup
		// can close it.
		window.setOutsideTouchable(true);
		window.setFocusable(true);
		window.setTouchable(true);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);
		window.setAnimationStyle(R.style.popup_window_bottom2top);// 设置动画
		window.update();

		// Dimming happens here at creation, not when the popup is shown, so a caller that never
		// shows and then dismisses the window leaves the activity dimmed.
		Window w = activity.getWindow();// 给窗口设置半透明效果
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.alpha = 0.7f;
		w.setAttributes(lp);
		w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// PopupWindow keeps a single dismiss listener, so a caller that sets its own replaces this
		// reset and must call resetWindowAlpha itself, as showOrderPopup does.
		window.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				resetWindowAlpha(activity);
			}
		});
		return window;
	}

	//重新恢复透明
	static void resetWindowAlpha(Activity activity) {
		// Undoes both changes made in createDimmedPopup: alpha goes back to 1 and the dim flag is
		// cleared. If nothing was dimmed, it just sets the same values again.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);// 清除Dim标志位
	}

	/** 获取View在屏幕上的Rect。 */
	public static Rect getScreenRect(View anchor) {
		int[] location = new int[2];
		// Returns null for a null anchor, or when getLocationOnScreen throws a
		// NullPointerException.
		try {
			if (null == anchor) return null;
			else anchor.getLocationOnScreen(location);
		} catch (NullPointerException e) {
			return null;
		}
		// Adds the view's size to its screen position: an anchor at (10, 20) that is 100 by 50
		// gives left 10, top 20, right 110, bottom 70.
		Rect r = new Rect();
		r.left = location[0];
		r.top = location[1];
		r.right = r.left + anchor.getWidth();
		r.bottom = r.top + anchor.getHeight();
		return r;
	}

	/** 取消订单。 */
	public static void showOrderPopup(final Activity context, final Serializable ID) {
		OrderCancelPopwin popwin = new OrderCancelPopwin(ID);
		PopupWindow window = popwin.show(context);
		// The dim flag is cleared right after the popup is shown, while the alpha is reset only
		// when the popup closes, by this method's own dismiss listener.
		context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				resetWindowAlpha(context);
				// An OrderAcceptedActivity also gets its cover layer removed.
				if (context instanceof OrderAcceptedActivity) {
					((OrderAcceptedActivity) context).setCoverLayer(false);//恢复取消之前的界面
				}
			}
		});
	}

	public static void confirmCancelOrder(final Activity context, final Serializable ID) {
		final AppDialog adialog = new AppDialog(context);
		adialog.setTitle("\u786e\u5b9a\u8981\u53d6\u6d88\u8ba2\u5355?");
		// The listener on the cancel-slot button sends the cancellation through RequestManager,
		// with null for the other two arguments, and then dismisses the dialog. The confirm slot
		// gets no listener.
		adialog.setCancelClickListener("", new OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestManager.getInstance().cancelOrder(ID, null, null);
				adialog.dismiss();
			}
		});
		adialog.setConfirmClickListener("", null);
		adialog.show();
	}

	public static void showServicePhoneDialog(final Activity activity, String phone) {
		final AppDialog dialog = new AppDialog(activity);
		dialog.setTitle("");
		// A null phone falls back to the service_phone string resource.
		if (phone == null) {
			dialog.setContent(activity.getResources().getString(R.string.service_phone));
		} else {
			dialog.setContent(phone);
		}
		dialog.setConfirmClickListener("", new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The call intent starts only after the dialog is dismissed, and ACTION_CALL
				// requires the CALL_PHONE permission to be granted.
				Intent intent = new Intent(Intent.ACTION_CALL);
				Uri data = Uri.parse("");
				intent.setData(data);
				activity.startActivity(intent);
			}
		});
		dialog.setCancelClickListener("", null);
		dialog.show();
	}

	//用户之前地址popup
	public static PopupWindow showLocationPopup(ReceiverNewFragment context, ArrayList<LocationBean> dataList2, int poistionID) {
		PopupWindow window = null;
		// Nothing is shown and null is returned when dataList2 is null; an empty list still opens
		// the popup.
		if (dataList2 != null) {
			final Activity activity = context.getActivityContext();
			View view = LayoutInflater.from(activity).inflate(R.layout.receiver_location_popupwin, null);
			ReceiverLocationAdapter adapter = new ReceiverLocationAdapter(dataList2, activity);
			// The popup dims the fragment's host activity and is anchored to the view with id
			// poistionID in that activity, which must exist.
			window = createDimmedPopup(activity, view);

			ListView lv = (ListView) view.findViewById(R.id.listview);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new LocationItemClickListener(adapter, context, window));
			window.showAtLocation((View) activity.findViewById(poistionID), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);// 显示窗口

			View btnClose = view.findViewById(R.id.content);
			btnClose.setOnClickListener(new LocationContentDismissListener(window));

			View Xclose = view.findViewById(R.id.title_right);
			Xclose.setOnClickListener(new LocationTitleDismissListener(window));
		}
		return window;
	}

	/** 退出登录确认对话框 */
	public static AppDialog showLogoutDialog(final Activity activity, final FrameEvent listener) {
		final AppDialog logoutDialog = new AppDialog(activity);
		logoutDialog.setTitle("\u662f\u5426\u9000\u51fa\u767b\u5f55\uff1f");
		logoutDialog.setConfirmClickListener("", null);
		logoutDialog.setCancelClickListener("", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清除用户数据
				try {
					AppState.setUser(null);
					PushRegistrar.unregister();
				} catch (Exception e) {
					e.printStackTrace();
				}
				logoutDialog.dismiss();
				if (null != listener) {
					listener.trigger();
				}
			}
		});
		logoutDialog.show();
		return logoutDialog;
	}

}
