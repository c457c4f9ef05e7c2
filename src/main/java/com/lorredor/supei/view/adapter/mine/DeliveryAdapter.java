/*
 * Binds task records into rows of the item_my_paotui layout. For each row, convert fills nickname,
 * release time and task name, picks a type icon from the task type code, shows or hides the delete
 * icon by showDel, and loads the avatar with Glide. Tapping the avatar calls jumpToInfo, which
 * opens UserInfoActivity for that task's userId through the constructor's Context.
 */
package com.lorredor.supei.view.adapter.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.TaskInfo;
import com.lorredor.supei.view.activity.UserInfoActivity;

public class DeliveryAdapter extends BaseQuickAdapter<TaskInfo, BaseViewHolder> {

    /**
     * Starts true, so the delete icon shows until setShowDel(false) is called; convert reads it on
     * each bind, so a change affects rows bound afterwards.
     */
    private boolean showDel = true;
    private Context mContext;

    public DeliveryAdapter(Context context) {
        super(R.layout.item_my_paotui);
        mContext = context;
    }

    public void setShowDel(boolean showDel) {
        this.showDel = showDel;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TaskInfo bean) {
        helper.setText(R.id.nickname_txt, bean.getUserNickname())
                .setText(R.id.time_txt, bean.getTaskReleaseTime())
                .setText(R.id.content_txt, bean.getTaskName());
        ImageView type = helper.findView(R.id.type_img);
        String task = bean.getTaskType();
        // Codes 01, 02 and 03 each get their own icon; any other code, such as 04, falls to the
        // generic icon.
        if (task.equals("01")){
            type.setImageResource(R.drawable.drawable_ptdc);
        } else if (task.equals("02")){
            type.setImageResource(R.drawable.drawable_dqhw);
        } else if (task.equals("03")){
            type.setImageResource(R.drawable.drawable_xxyl);
        } else {
            type.setImageResource(R.drawable.drawable_other);
        }
        ImageView avatarIv = helper.findView(R.id.avatarIv);
        avatarIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToInfo(bean.userId);
            }
        });
        ImageView delIv = helper.findView(R.id.delIv);
        // Both branches set visibility because a recycled row view keeps whatever state the
        // previous item left.
        if(showDel){
            delIv.setVisibility(View.VISIBLE);
        }else{
            delIv.setVisibility(View.GONE);
        }
        Glide.with(getContext()).load(bean.getUserHeadPortrait()).into(avatarIv);
    }
    private void jumpToInfo(int id){
        Intent intent = new Intent();
        intent.setClass(mContext, UserInfoActivity.class);
        intent.putExtra("userId",id);
        intent.putExtra("type",1);
        mContext.startActivity(intent);
    }
}
