/*
 * A list-picking dialog. The constructor inflates the layout, binds the given strings through an
 * inner adapter and hands item clicks straight to the caller's listener, which receives the
 * clicked position. The content view is attached in onCreate rather than in the constructor. The
 * adapter reuses row views through a ViewHolder stored in each row's tag.
 */
package com.qualatec.express.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import droid.frame.ui.dialog.BaseDialog;
import com.qualatec.express.R;

import java.util.List;

/**
 * 选择对话框
 * 
 */
public class ChooseDialog extends BaseDialog {

    private View mContentView;

    private TextView mTitle;

    private ListView mListView;

    private Context mContext;

    /**
     * 
     * @param context
     *            上下文
     * @param title
     *            标题
     * @param list
     *            选择项列表
     * @param listen
     *            点击监听器
     */
    public ChooseDialog(Context context, String title, List<String> list,
            AdapterView.OnItemClickListener listen) {
        super(context);
        mContentView = View.inflate(context, R.layout.dialog_choose, null);
        mContext = context;
        mTitle = (TextView) mContentView.findViewById(R.id.dialog_choose_title);
        mListView = (ListView) mContentView.findViewById(R.id.dialog_choose_listview);
        // The adapter keeps the caller's list itself; a null list makes getCount throw once the
        // list view queries it.
        mAdapter = new MyAdapter(list);
        mListView.setAdapter(mAdapter);
        // Nothing here closes the dialog after a click, so the listener has to dismiss it if
        // needed.
        mListView.setOnItemClickListener(listen);
        // A null or empty title removes the title view from the layout.
        if (TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setText(title);
        }
    }

    /** 适配器 */
    private MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentView);
    }

    private class MyAdapter extends BaseAdapter {
        List<String> items;

        /**
         * 适配器构造方法
         */
        public MyAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the position, so the listener's id and position arguments
            // carry the same value.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row inflates the item layout and caches its text view in a ViewHolder tag; a
            // recycled row reads the holder back and skips findViewById.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_choose_dialog, null);
                viewHolder = new ViewHolder();
                viewHolder.mTv = (TextView) convertView.findViewById(R.id.choose_dialog_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mTv.setText(items.get(position));
            return convertView;
        }

        private class ViewHolder {
            TextView mTv;
        }
    }
}
