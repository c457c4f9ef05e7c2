/*
 * Supplies FlowLayout tag views for CrowdInfo items, each one a TextView showing crowdName.
 */
package com.lorredor.supei.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorredor.supei.R;
import com.lorredor.supei.model.entity.CrowdInfo;
import com.evtevex.flowlayout.FlowLayout;
import com.evtevex.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.List;

public class CrowdAdapter extends TagAdapter<CrowdInfo> {


    public CrowdAdapter() {
        super(new ArrayList<CrowdInfo>());
    }

    public CrowdAdapter(List<CrowdInfo> datas) {
        super(datas);
    }

    @Override
    public View getView(FlowLayout parent, int position, CrowdInfo t) {
        // inflate returns the view unattached to parent, and getView hands it back to the caller;
        // the cast needs item_crowd's root to be a TextView.
        TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crowd,
                parent, false);
        tv.setText(t.crowdName);
        return tv;
    }

}
