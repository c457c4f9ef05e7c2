/*
 * A single-choice list of payment methods whose labels come from a string array resource. Tapping
 * a row moves mCheckedIndex and redraws the list, so exactly one checkbox is ticked.
 * getCheckedPayType turns the checked label into a code by comparing it against three string
 * resources.
 */
package com.lorredor.supei.view.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.evtevex.utils.TVUtil;
import com.evtevex.utils.UIUtils;

public class PayTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at 0, so the first label is checked until the user taps another; getCheckedItem
     * therefore assumes the array is not empty.
     */
    private int mCheckedIndex;

    public PayTypeAdapter() {
        super(R.layout.item_rv_quick_pay_type);
        String[] arrayText = UIUtils.getStringArray(R.array.array_text_pay_type);
        for (int i = 0; i < arrayText.length; i++) {
            getData().add(arrayText[i]);
        }
        // The list is redrawn only when the selection actually changes, so tapping the row that is
        // already checked does nothing.
        setOnItemClickListener((adapter, view, position) -> {
            if (mCheckedIndex != position) {
                mCheckedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_pay_name, item);
        TextView tv = helper.getView(R.id.tv_pay_name);
        // The icon is chosen by comparing text, so array entries must equal these string resources
        // exactly; a label that matches none of them gets no drawableLeft call.
        if (item.equals(UIUtils.getString(R.string.text_pay_wechat))) {
            TVUtil.drawableLeft(tv, R.drawable.pay_wechat);
        } else if (item.equals(UIUtils.getString(R.string.text_pay_alipay))) {
            TVUtil.drawableLeft(tv, R.drawable.pay_ali);
        } else if (item.equals(UIUtils.getString(R.string.text_pay_yuxia))) {
            TVUtil.drawableLeft(tv, R.drawable.ic_pay_yuxia);
        }

        // Ticks the box only for the row whose position equals mCheckedIndex, which clears the
        // tick on every other row during the redraw.
        helper.<CheckBox>getView(R.id.cb_pay).setChecked(mCheckedIndex == helper.getAdapterPosition());

    }

    /**
     * @return the checked entry of R.array.array_text_pay_type
     */
    public String getCheckedItem() {
        return getData().get(mCheckedIndex);
    }

    /**
     * @return "01", "02", "03" or "" if the checked item is unknown
     */
    public String getCheckedPayType() {
        // Uses the same text match as convert; for example, a checked label equal to
        // text_pay_alipay gives "02", and a label matching none gives "".
        String checkedItem = getCheckedItem();
        String payType = "";
        if (checkedItem.equals(UIUtils.getString(R.string.text_pay_wechat))) {
            payType = "01";
        } else if (checkedItem.equals(UIUtils.getString(R.string.text_pay_alipay))) {
            payType = "02";
        } else if (checkedItem.equals(UIUtils.getString(R.string.text_pay_yuxia))) {
            payType = "03";
        }
        return payType;
    }
}
