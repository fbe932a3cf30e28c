/*
 * Builds the rows of a passport list from PassportBean items with the holder pattern. A row is
 * inflated only when no recycled view is given, and its views are cached in a PassportItemHolder
 * stored as the tag. Each call then rewrites every text, visibility, background, logo and colour,
 * because a recycled row still carries the previous item's settings. Parcel type picks the
 * background and colour scheme, and passport status decides whether the code area shows.
 */
package com.qualatec.express.passport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.express.R;
import com.qualatec.express.model.PassportBean;
import com.qualatec.express.view.ViewGroupAdapter;
import droid.frame.utils.misc2.TextHelper;

import java.util.ArrayList;

public class PassportListAdapter extends ViewGroupAdapter<PassportBean>{

    /**
     * Taken from the container in the constructor and used for inflating rows and reading colours.
     */
    private Context context;
    private int[] backgroundResIds = { R.drawable.passport_corners_top_1, //普通取件码
            R.drawable.passport_corners_top_2, //自提柜取件码
            R.drawable.passport_corners_top_3 // 驿站取件码
    };
    public PassportListAdapter(ArrayList<PassportBean> list, ViewGroup container) {
        super(list, container);
        context = container.getContext();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PassportItemHolder holder;
        if (convertView == null) {
            holder = new PassportItemHolder(this);
            // Inflated against the parent for layout parameters but not attached to it.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.passport_item, parent, false);
            holder.logoView = (ImageView) convertView.findViewById(R.id.passport_logo);
            holder.sendCode1View = (TextView) convertView.findViewById(R.id.send_code1);
            holder.sendCode2View = (TextView) convertView.findViewById(R.id.send_code2);
            holder.recipients1View = (TextView) convertView.findViewById(R.id.parcel_recipients1);
            holder.recipients2View = (TextView) convertView.findViewById(R.id.parcel_recipients2);
            holder.codeItemView = convertView.findViewById(R.id.code_item);
            convertView.setTag(holder);
        } else {
            holder = (PassportItemHolder) convertView.getTag();
        }

        PassportBean item = getItem(position);//得到它的ｃｏｎｔａｉｎｅｒ里的list里的一条数据
        holder.sendCode1View.setText("");
        holder.recipients1View.setText(item.getReceiverCity());
        holder.recipients2View.setText(item.getReceiverName());

        //取件码 如果是空的话 就当成000000 不显示
        if(TextHelper.isEmpty(item.getCheckCode())) {
            // INVISIBLE rather than GONE keeps the space a six-digit code would take in the row.
            holder.sendCode2View.setText("000000");
            holder.sendCode2View.setVisibility(View.INVISIBLE);
        }else {
            holder.sendCode2View.setText(item.getCheckCode());
            holder.sendCode2View.setVisibility(View.VISIBLE);
        }
        // The code area shows only for status 1; every other status hides it but keeps its space.
        if(item.getPassportStatus() != 1) {
            holder.codeItemView.setVisibility(View.INVISIBLE);
        }else {
            holder.codeItemView.setVisibility(View.VISIBLE);
        }

        // Type 3 takes backgroundResIds[2], type 1 takes [1], and every other value, including 0
        // and 2, takes [0]. For example, type 2 gets the first background with brown text.
        convertView.setBackgroundResource(item.getParcelType() == 3 ? backgroundResIds[2] : (item.getParcelType() == 1 ? backgroundResIds[1] : backgroundResIds[0]));
        // Types 0, 1 and 2 get the dark logo and brown text. Type 3 and any other value get the
        // white logo and white text.
        if(item.getParcelType() == 0 || item.getParcelType() == 1 || item.getParcelType() == 2) {
            holder.logoView.setImageResource(R.drawable.passport_top_logo);
            int textColor = context.getResources().getColor(R.color.parcel_list_brown);
            holder.sendCode1View.setTextColor(textColor);
            holder.sendCode2View.setTextColor(textColor);
            holder.recipients1View.setTextColor(textColor);
            holder.recipients2View.setTextColor(textColor);
        }else {
            holder.logoView.setImageResource(R.drawable.passport_top_logo_white);
            int textColor = context.getResources().getColor(R.color.white);
            holder.sendCode1View.setTextColor(textColor);
            holder.sendCode2View.setTextColor(textColor);
            holder.recipients1View.setTextColor(textColor);
            holder.recipients2View.setTextColor(textColor);
        }

        return convertView;
    }

}
