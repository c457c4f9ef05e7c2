/*
 * Lets the user write a review for the goods of an order passed in as JSON, attach a gallery image
 * to a row, and publish the review. onInitView parses the intent extra into an order, fills the
 * adapter with its goods and hooks each row's image request to the gallery picker. The picker
 * result is turned into a file path and handed back to the row through the callback saved when the
 * picker was opened. Publishing sends one comment, built from the first goods entry and the
 * adapter's text, to the API with the user's token, and closes the screen on success.
 */
package com.lorredor.supei.view.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfoV1;
import com.lorredor.supei.model.bean.CommentBean;
import com.lorredor.supei.model.bean.Order;
import com.lorredor.supei.model.bean.OrderGoods;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.utils.GsonUtil;
import com.lorredor.supei.view.adapter.PublishCommentAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.lorredor.supei.view.widget.ExpandListView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//评论Activity
public class CommentActivity extends SuPeiActivity implements View.OnClickListener {

    //订单List
    private List<OrderGoods> list = new ArrayList<>();

    /**
     * Filled by CommentActivity_ViewBinding; it must be bound before onInitView sets its adapter.
     */
    @BindView(R.id.goods_list)
    ExpandListView listView;
    //发表评价Adapter
    private PublishCommentAdapter publishCommentAdapter;
    //订单
    private Order.OrderBean orderBean;
    //发表按钮
    @BindView(R.id.txt_right_btn)
    TextView tvRightButton;
    //监听回调
    private PublishCommentAdapter.OnItemClickSelectListener mOnItemClickSelectListener;
    
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the right button is set up so the list and the order are ready; the button
        // is wired even when no order was passed, which publishComment allows for.
        onInitView("发表评价");
        tvRightButton.setText("发布");
        tvRightButton.setBackground(getResources().getDrawable(R.drawable.btn_gray));
        tvRightButton.setOnClickListener(this);
    }


    @Override
    protected void onInitView(String titleStr) {
        super.onInitView(titleStr);
        Intent intent = getIntent();
        String mallCartData = intent.getStringExtra("mallCartData");
        // Without the extra, the toast shows and orderBean and the adapter both stay null.
        if(mallCartData==null){
            showToast("数据传递失败");
            return;
        }
        // The JSON is parsed with Gson into Order.OrderBean, and the order's whole goods list
        // becomes the adapter's rows.
        orderBean = GsonUtil.jsonToBean(mallCartData,Order.OrderBean.class);
        publishCommentAdapter = new PublishCommentAdapter(this);
        listView.setAdapter(publishCommentAdapter);
        //取出订单中的全部商品
        list.addAll(orderBean.getGoodsOrder());
        publishCommentAdapter.addData(list);
        // Each row passes its own callback along with the click; only the latest one is kept, so a
        // picked image goes to the row that opened the picker last.
        publishCommentAdapter.setOnItemClickListener(new PublishCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, PublishCommentAdapter.OnItemClickSelectListener mOnItemClickSelectListener) {
                //图库
                selectFromGallery();
                //保存监听对象
                CommentActivity.this.mOnItemClickSelectListener = mOnItemClickSelectListener;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.txt_right_btn:
                //发布
                publishComment();
                break;
            default:
                break;
        }
    }

    //发布
    private void publishComment() {
        // Nothing to publish when the screen opened without an order.
        if (orderBean == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();

        List<CommentBean> list = new ArrayList<>();
        CommentBean commentBean = new CommentBean();
        // Only the first goods entry of the order is used, so the order needs at least one; the
        // score is a fixed string and the text comes from the adapter.
        commentBean.setGoodsId(orderBean.getGoodsOrder().get(0).getGoodsId());
        commentBean.setCommentContent(publishCommentAdapter.getEtComment());
        commentBean.setGoodsScore("10");
        commentBean.setOrderNo(orderBean.getOrderNo());
        list.add(commentBean);
        //数据转json
        String json = GsonUtil.beanToJson(list);
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where showing a toast and calling finish are allowed.
        ApiFactory.getInstance().getSuPeiApi()
                .publishComment(token,json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfoV1>() {
                    @Override
                    public void onNext(BaseInfoV1 baseInfo) {
                        if(baseInfo==null)return;
                        ToastUtils.showLong(baseInfo.getMessage());
                        // The server message is shown whatever the outcome; the screen closes only
                        // when succeed() is true.
                        if(baseInfo.succeed()){
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });

    }

    //从图库中选择图片
    private void selectFromGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 100 must match the check in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results that carry data are handled. The file path is read from the
        // MediaStore DATA column of the first row; a query with no such row or column shows nothing.
        if (requestCode == 100 && data != null) {
            Uri selectedImage = data.getData();
            String[] filePathColumns = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
            if (c == null) {
                return;
            }
            int columnIndex = c.getColumnIndex(filePathColumns[0]);
            String imagePath = c.moveToFirst() && columnIndex >= 0 ? c.getString(columnIndex) : null;
            c.close();
            if (imagePath != null) {
                showImage(imagePath);
            }
        }
    }

    private void showImage(String imgPath) {

        // A no-op until some row has opened the picker.
        if(mOnItemClickSelectListener!=null){
            mOnItemClickSelectListener.onItemClick(imgPath);
        }

    }
}
