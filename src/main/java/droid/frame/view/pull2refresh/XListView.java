/*
 * XListView wraps a ListView in a pull-to-refresh container. For each gesture, dispatchTouchEvent
 * decides whether a downward drag at the top of the list goes to the container, which passes it to
 * onPullEvent and disables the list, or passes through to the list. createRefreshableView builds
 * the inner list and sets up the footer either to load more when scrolling stops on the last row
 * or to wait for a tap. After a page loads, setMoreText and onRefreshComplete update the header
 * and footer, and page 1 also resets the header.
 */
package droid.frame.view.pull2refresh;

import android.content.Context;
import android.graphics.PointF;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import droid.frame.utils.misc.Logger;

public class XListView
extends BasePullRefreshView<ListView> {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    /**
     * Set once a move becomes a pull and cleared on ACTION_UP, so the remaining moves of that
     * gesture skip the list.
     */
    private boolean isDraged =false;
    private PointF mTouch = new PointF();
	private PointF mPreTouch = new PointF();

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		Logger.log("touch-dispatch", ev.getAction()+"");
		// Until the list has a child, every event is consumed here and the list never sees it.
		if(mListView == null || mListView.getChildAt(0) == null){
			Logger.log("touch-dispatch", "mListView == null || mListView.getChildAt(0) == null");
			return true;
		}
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			mTouch.y = ev.getY();
			onPullEvent(ev);
			if(!isDraged){
				Logger.log("touch-dispatch",  "super.dispatchTouchEvent(ev)");
				return super.dispatchTouchEvent(ev);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Keeping the previous y gives the direction: for example, 120 then 135 gives +15, a
			// downward pull.
			mPreTouch.y = mTouch.y;
			mTouch.y = ev.getY();
			// 判断两种条件是否进行拖拽
			if(getScrollY() == 0){
				// A pull starts only when the container is unscrolled, the list is at row 0 with
				// scrollY 0, and the finger moves down; any other move goes to the list.
				if(mListView.getScrollY() == 0 && mListView.getFirstVisiblePosition() == 0 && mTouch.y - mPreTouch.y > 0){
					isDraged = true;
					onPullEvent(ev);
					Logger.log("touch-dispatch", "当前在初始位置, 下拉。。 "+getScrollY());
					mListView.setEnabled(false);
					mListView.setItemsCanFocus(false);
				}else{
					isDraged =false;
					Logger.log("touch-dispatch", "当前在初始位置, 并且向上滑动--事件传递到listview "+getScrollY()); 
					return super.dispatchTouchEvent(ev);
				}
			}else if(getScrollY() < 0){
				isDraged = true;
				onPullEvent(ev);
				mListView.setEnabled(false);
				mListView.setItemsCanFocus(false);
			}else{
				isDraged = false;
			}
			if(!isDraged)return super.dispatchTouchEvent(ev);
			break;
		case MotionEvent.ACTION_UP:
			onPullEvent(ev);
			if(!isDraged)
				return super.dispatchTouchEvent(ev);
			else isDraged = false;
			break;
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning true consumes every event that reaches this view, so none is handed back to
		// the parent.
		Logger.log("touch---", ev.getAction()+"");
		return true;
	}
	
	public AbsListView getListView() {
		return mListView;
	}
	
	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        mListView = new InternalListView(context, attrs);
        mListView.setId(android.R.id.list);
        if (null != mFooterLayout) {
         	mListView.addFooterView(mFooterLayout, null, true);
         	mFooterLayout.setVisibility(View.GONE);
        }

        if (autoLoading) {
        	mFooterLayout.setEnabled(false);
        	mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					Logger.log("xListView", scrollState+" "+view.getLastVisiblePosition()+","+(view.getCount()-1));
					// With 20 rows plus the footer, the count is 21, so the load fires when
					// scrolling rests with position 20 visible, through the same listener as a
					// manual tap.
					if(scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1){
						mFooterLayout.getFooterClickListener().onClick(mFooterLayout);
					}
				}
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				}
			});
        }else {
        	mFooterLayout.setPullLabel("点击加载更多");
        	mFooterLayout.setEnabled(true);
        }

        return mListView;
	}
	
	public void setMoreText(int currentPage,int totalPage){
    	// Page 1 means a fresh refresh: the header gets a timestamp, is reset, and the list jumps
    	// to the top. Other pages only update the footer text.
    	if(currentPage == 1){
    		CharSequence text = DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
  					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
    		mHeaderLayout.setLastUpdatedLabel("上次更新: "+text);
    		mHeaderLayout.setVisibility(View.VISIBLE);
	    	super.reset();
	    	mListView.setSelection(0);
    	}
    	mFooterLayout.setFooterText(currentPage, totalPage,autoLoading);
    }
    
    public void onRefreshComplete(int currentPage) {
    	if (mFooterLayout != null) mFooterLayout.stopAnimation();
		if (mHeaderLayout != null) {
			mHeaderLayout.setVisibility(View.VISIBLE);
			mHeaderLayout.stopAnimation();
			// Only a first-page load resets the header position. Later pages leave it in place.
			if(currentPage == 1)super.reset(); 
		}
    }
    
    public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
    	mListView.setOnItemClickListener(listener);
    }
    
    public final void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
    	mListView.setOnItemLongClickListener(listener);
    }

    public void setAdapter(BaseAdapter adapter) {
    	mListView.setAdapter(adapter);
    }

    protected class InternalListView extends ListView {

    	private boolean intercept = false;
    	
		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
		
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			return super.dispatchTouchEvent(ev);
		}
		
	}

}
