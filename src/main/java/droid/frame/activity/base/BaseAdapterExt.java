/*
 * List adapter that stores a list of items, can cap its length, and can stand in a single
 * placeholder view when it has no items. The placeholder is given either as a View or as a layout
 * id. It can also fill a plain ViewGroup directly instead of being attached to a list.
 */
package droid.frame.activity.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter的扩展类, <br>
 * 1: 加入对图像的异步载入，详见{@link BaseAdapterWithImage} <br>
 * 2: 加入对Adapter为空时，返回一个特定的<tt>emptyView</tt> <br>
 * 3:添加list长度的最大限制，详见{@link #setMaxSize} <br>
 * <p>需要注意的是，不要内部缓存View对象，因为获取数据时是随机获取的
 * 
 */
public abstract class BaseAdapterExt<T> extends BaseAdapter {
	protected ArrayList<T> items;
	/**
	 * Zero means no cap.
	 */
	protected int MAX_SIZE = 0;

	/**
	 * 显示的上下文，一般为activity
	 */
	public Activity context;

	/**
	 * Either a View or a layout resource id; any other value makes getView return null.
	 */
	private Object emptyView;

	/**
	 * One id that every position reports.
	 */
	private long itemId;

	/**
	 * 父View，这个View为ListView
	 * 
	 * @see #getListView()
	 */
	protected ViewGroup listView;

	public void setMaxSize(int size) {
		MAX_SIZE = size;
	}

	public void setItems(ArrayList<T> objs, boolean renew) {
		items = objs == null ? new ArrayList<T>() : objs;
		if (MAX_SIZE != 0 && items.size() > MAX_SIZE) {
			// Keeps the first MAX_SIZE items: with a cap of 3 and 5 items, only positions 0 to 2
			// remain.
			items = new ArrayList<T>(items.subList(0, MAX_SIZE)); // 最多
		}
		if (renew) {
			notifyDataSetChanged();
		}
	}
	
	protected ViewGroup getListView() {
		return listView;
	}

	protected boolean hasEmptyView() {
		return emptyView != null && items.size() == 0;
	}

	/**
	 * 设置adapter为空时的显示View, layoutID/view
	 * 
	 * @param view
	 */
	public void setEmptyView(Object view) {
		emptyView = view;
	}

	/**
	 * 添加对象
	 * 
	 * @param t
	 */
	public void appendItem(T t, boolean renew) {
		items.add(t);
		if (MAX_SIZE != 0 && items.size() > MAX_SIZE) {
			// Keeps the newest MAX_SIZE items: with a cap of 3, appending a fourth drops the
			// oldest.
			items = new ArrayList<T>(items.subList(items.size() - MAX_SIZE,
					items.size())); // 最多
		}
		if (renew) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 添加对象集合
	 * 
	 * @param ts
	 */
	public void appendItems(List<T> ts, boolean renew) {
		ts = ts == null ? new ArrayList<T>() : ts;
		items.addAll(ts);
		if (renew) {
			notifyDataSetChanged();
		}
	}
	
	public ArrayList<T> getItems() {
		// Returns the adapter's own list, so changes made through it show after
		// notifyDataSetChanged.
		return items;
	}

	/**
	 * 在价格前加上人民币符号
	 * 
	 * @param usage
	 *            价格
	 * @return
	 */
	public String getPrice(String usage) {
		return "￥" + usage;
	}

	public BaseAdapterExt(ArrayList<T> apps, Activity context) {
		this(apps, context, null);
	}

	public BaseAdapterExt(ArrayList<T> apps, Activity context,
			ViewGroup listview) {
		super();
		items = apps;
		this.context = context;
		this.listView = listview;
		if (items == null)
			items = new ArrayList<T>();
	}

	/**
	 * 根据传过来的viewgroup分块读入，不用到adapter浇灌方式
	 * 
	 * @param listView
	 *            这是一个空的容器
	 */
	public void filledInLayout(ViewGroup listView) {
		listView.removeAllViews();
		for (int i = 0; i < this.getCount(); i++) {
			// Passes a null parent, so a layout-id placeholder is inflated without being sized to
			// the container.
			View items = this.getView(i, null, null);
			listView.addView(items);
		}
	}

	@Override
	@Deprecated
	public int getCount() {
		// Reports one row when the placeholder applies, so the list has something to show.
		return hasEmptyView() ? 1 : items.size();
	}

	@Override
	public boolean isEmpty() {
		return items.size() == 0;
	}

	public int getItemsSize() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return itemId;
	}

	/**
	 * 设置所有item共用的id
	 * 
	 * @param itemId
	 */
	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	/**
	 * 通过字符串设置所有item共用的id
	 * 
	 * @param str
	 */
	public void setItemId(String str) {
		// Throws NumberFormatException when the text is not a whole number.
		this.itemId = Long.valueOf(str);
	}

	/**
	 * 当EmptyView非空时，enable一定为false
	 */
	@Override
	public boolean isEnabled(int position) {
		return hasEmptyView() ? false : super.isEnabled(position);
	}

	/**
	 * 如果设置emptyView，则不管position是多少都返回它
	 * 
	 * @param convertView
	 *            子类请忽略
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		if (emptyView instanceof View) {
			v = (View) emptyView;
		} else {
			try {
				// A null placeholder turns into the text "null" here, which fails to parse and
				// falls through to the catch.
				Integer emptyViewID = Integer.valueOf("" + emptyView);
				v = LayoutInflater.from(context).inflate(emptyViewID, parent,
						false);
				if (parent != null) {
					// Sizing the placeholder to the list lets it fill the list area.
					AbsListView.LayoutParams param = (AbsListView.LayoutParams) v.getLayoutParams();
					param.height = parent.getHeight();
					param.width = parent.getWidth();
					v.setLayoutParams(param);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		return v;
	}

	public int getColor(int colorId) {
		return context.getResources().getColor(colorId);
	}

}
