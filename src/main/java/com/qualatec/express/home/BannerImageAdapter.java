/*
 * Adapter for the home screen banner images. getCount swaps in three bundled drawables whenever it
 * finds no items. getView reuses a BannerViewHolder per row and either sets a bundled drawable or
 * loads a remote image. A remote banner with a link opens WebViewActivity with the banner's title
 * and URL when tapped.
 */
package com.qualatec.express.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualatec.express.R;
import com.qualatec.express.logic.RequestManager;
import com.qualatec.express.menu.WebViewActivity;
import com.qualatec.express.model.BannerBean;

import droid.frame.activity.base.BaseAdapterExt;
import droid.frame.utils.misc2.TextHelper;

import java.util.ArrayList;

public class BannerImageAdapter extends BaseAdapterExt<BannerBean> {
    public BannerImageAdapter(ArrayList<BannerBean> items, Activity context) {
        super(items, context);
    }

    @Override
    public int getCount() {
        // fall back to the bundled banners when no items are set
        if (super.getCount() == 0) {
            ArrayList<BannerBean> items = new ArrayList<BannerBean>();
            items.add(new BannerBean(R.drawable.home_banner_1));
            items.add(new BannerBean(R.drawable.home_banner_2));
            items.add(new BannerBean(R.drawable.home_banner_3));
            this.setItems(items, false);
        }

        // Returns the count after any fallback, so an empty list reports 3 here.
        return super.getCount();
    }

    @Override
    public BannerBean getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        BannerViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.home_banner_item, parent, false);
            holder = new BannerViewHolder(this);
            holder.image = (ImageView) view.findViewById(R.id.home_banner_image);
            view.setTag(holder);
        } else {
            holder = (BannerViewHolder) view.getTag();
        }

        // Final so the click listener below can read the banner's title and link.
        final BannerBean item = this.getItem(position);

        // A nonzero resource id marks a bundled banner, shown with no network load; zero means the
        // image comes from imgUrl.
        if(item.getImgRes() != 0) {
            holder.image.setImageResource(item.getImgRes());
        } else {
            RequestManager.getInstance().loadImage(item.getImgUrl(), holder.image, true);

            if (TextHelper.isNotEmpty(item.getLink())) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(context, WebViewActivity.class);
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("url", item.getLink());
                        context.startActivity(intent);
                    }
                });
            } else {
                // Clearing the listener stops a reused row from opening the link of the banner it
                // showed before.
                view.setOnClickListener(null);
            }
        }
        return view;
    }
}
