/*
 * Tab item made of an icon and a label, filled in by setView and restyled through the selected
 * state.
 */
package com.lorredor.supei.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorredor.supei.R;

public class TabView extends LinearLayout {

    private ImageView mTabImg;
    private TextView mTabTxt;

    public TabView(Context context) {
        super(context);
    }

    /**
     * Only this constructor, used when inflating from XML, sets vertical orientation; the
     * one-argument constructor keeps LinearLayout's default.
     */
    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Inflates layoutid, or item_common_tab when it is -1, binds tab_img and tab_txt from it and
     * appends it, so the layout must contain both ids. Inflating with a null root drops the
     * inflated layout's own root parameters. Each call adds another child and points the fields at
     * the newest one.
     */
    public void setView(int layoutid, int resId, int txtId) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = layoutid == -1 ? inflater.inflate(R.layout.item_common_tab, null) : inflater.inflate(layoutid, null);

        mTabImg = view.findViewById(R.id.tab_img);
        mTabImg.setImageResource(resId);

        mTabTxt = view.findViewById(R.id.tab_txt);
        mTabTxt.setText(txtId);

        addView(view);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mTabImg.setSelected(selected);
        mTabTxt.setSelected(selected);
    }

}
