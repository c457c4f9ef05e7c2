/*
 * Binds each TaskInfo to an item_rv_quick_task row. The row shows the publisher nickname, task
 * name and amount as text, an icon picked from the task type code, and the publisher's avatar
 * loaded by Glide.
 */
package com.lorredor.supei.view.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.TaskInfo;
import com.evtevex.utils.NumUtils;

public class TaskAdapter extends BaseQuickAdapter<TaskInfo, BaseViewHolder> {

    public TaskAdapter() {
        super(R.layout.item_rv_quick_task);
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskInfo taskInfo) {
        holder.setText(R.id.tv_userNickname, taskInfo.userNickname)
                .setText(R.id.tv_taskDetail, taskInfo.getTaskName())
                .setText(R.id.tv_taskAmt, "¥" + NumUtils.formatByTwo(taskInfo.taskAmt));

        ImageView iv_taskType = holder.getView(R.id.iv_taskType);
        // Type codes "01", "02" and "03" each map to their own drawable; any other code falls back
        // to drawable_other.
        if (taskInfo.taskType.equals("01")) {
            iv_taskType.setImageResource(R.drawable.drawable_ptdc);
        } else if (taskInfo.taskType.equals("02")) {
            iv_taskType.setImageResource(R.drawable.drawable_dqhw);
        } else if (taskInfo.taskType.equals("03")) {
            iv_taskType.setImageResource(R.drawable.drawable_xxyl);
        } else {
            iv_taskType.setImageResource(R.drawable.drawable_other);
        }

        ImageView iv_userHeadPortrait = holder.getView(R.id.iv_userHeadPortrait);
        // circleCropTransform makes the avatar round, and passing the view to Glide.with ties the
        // request to that view.
        Glide.with(iv_userHeadPortrait).load(taskInfo.userHeadPortrait).apply(RequestOptions.circleCropTransform()).into(iv_userHeadPortrait);
    }
}
