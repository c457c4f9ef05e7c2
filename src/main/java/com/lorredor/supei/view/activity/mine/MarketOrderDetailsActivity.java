/*
 * Shows one market order, identified by the "orderId" intent extra, and lets the user delete it,
 * cancel it after a confirmation dialog, or phone the seller. onCreate reads the id, wires the
 * back button and starts initData's detail request, then attaches the button handlers. Every
 * request runs on the io scheduler and delivers its result on the main thread. initData keeps the
 * response in mBean, and the call button reads it, so a tap before the details arrive places no
 * call.
 */
package com.lorredor.supei.view.activity.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.mine.MineOrderDetailBean;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.lorredor.supei.view.imageloader.GlideImageLoaderV1;
import com.lorredor.supei.view.widget.MyTextView;
import com.evtevex.utils.SystemIntent;
import com.evtevex.xmbanner.XmBanner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MarketOrderDetailsActivity extends SuPeiActivity {
    @BindView(R.id.tv_name_txt)
    TextView tv_name_txt;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.priceTv)
    TextView priceTv;
    /**
     * Not bound by annotation. onCreate looks it up after super.onCreate and before initData,
     * whose callback fills it.
     */
    private XmBanner xb_market;
    @BindView(R.id.avatar_img)
    ImageView avatarImg;
    @BindView(R.id.nick_name_txt)
    MyTextView nickNameTxt;
    @BindView(R.id.university_txt)
    TextView universityTxt;
    @BindView(R.id.buyer_avatar_img)
    ImageView buyer_avatar_img;
    @BindView(R.id.buyer_nick_name_txt)
    MyTextView buyer_nick_name_txt;
    @BindView(R.id.buyer_university_txt)
    TextView buyer_university_txt;
    @BindView(R.id.txnTimeTv)
    TextView txnTimeTv;
    @BindView(R.id.txnAmountTv)
    TextView txnAmountTv;
    /**
     * Order id from the intent, sent with the detail, delete and cancel requests.
     */
    String mOrderId;
    /**
     * Holds the dialog most recently built by showDialog; each call to showDialog replaces it.
     */
    AlertDialog dialog;
    /**
     * Details from the last accepted initData response; null until one arrives.
     */
    private MineOrderDetailBean mBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the extra is missing, and that null is then passed to
        // every request.
        mOrderId = getIntent().getStringExtra("orderId");
        xb_market = findViewById(R.id.xb_market);
        findViewById(R.id.backImageView).setOnClickListener(v -> MarketOrderDetailsActivity.this.finish());
        // Must run after mOrderId and xb_market are assigned, since the request uses the id and
        // its callback fills the banner.
        initData();

        // The token is read once and captured by the delete and cancel handlers, so a later token
        // change is not seen by them.
        final String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        findViewById(R.id.tvDelOrder).setOnClickListener(v -> {
            ApiFactory.getInstance().getSuPeiApi().marketOrderDel(token, mOrderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<BaseInfo>() {
                        @Override
                        public void onNext(BaseInfo baseInfo) {
                            // Only a success with code 0 shows the server message and closes the
                            // screen; any other response shows nothing.
                            if (baseInfo.succeed() && baseInfo.code == 0) {
                                ToastUtils.showShort(baseInfo.message);
                                finish();
                            }
                        }
                    });
        });

        findViewById(R.id.connectSell).setOnClickListener(v -> {
            // Permission is requested on every tap. The call is placed only when permission is
            // granted and the details have loaded. A refusal shows a toast asking the user to
            // allow phone calls.
            new RxPermissions(this).request(Manifest.permission.CALL_PHONE)
                    .subscribe(granted -> {
                        if (granted) {
                            if(mBean != null){
                                SystemIntent.jumpToCall(mContext,mBean.getMarket().getUserPhoneNum());
                            }
                        } else {
                            showToast("请开启拨打电话权限");
                        }
                    });

        });

        findViewById(R.id.cancelOrderTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm listener dismisses the dialog itself before sending the cancel
                // request.
                showDialog(v -> {
                    dialog.dismiss();
                    ApiFactory.getInstance().getSuPeiApi().marketOrderCancel(token,mOrderId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiObserver<BaseInfo>() {
                                @Override
                                public void onNext(BaseInfo baseInfo) {
                                    // The server message is shown whatever the outcome; only a
                                    // success with code 0 closes the screen.
                                    ToastUtils.showShort(baseInfo.message);
                                    if(baseInfo.succeed() && baseInfo.code == 0){
                                        finish();
                                    }
                                }
                            });
                },false);
            }
        });


    }

    /**
     * Builds and shows a dialog that asks the user to confirm cancelling the trade, using the
     * dialog style and the delete-search-record layout. Its cancel button dismisses the dialog.
     * Its confirm button runs the given listener, which has to dismiss the dialog itself. The
     * dialog is stored in the dialog field so both buttons and that listener can reach it.
     */
    private void showDialog(View.OnClickListener onClickListener, boolean isDelete) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete_search_record, null);
        TextView title = dialogView.findViewById(R.id.tv_title);
        title.setText("       确定取消交易     ");
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (null != dialog) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(onClickListener);
        dialog = builder.create();
        // A ColorDrawable with no colour is transparent, so only the inflated layout's own
        // background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.setView(dialogView);
        dialog.show();
    }

    /**
     * Requests the transaction detail for mOrderId and, when the response passes the check, fills
     * the banner, product, seller, transaction and buyer views and stores the data in mBean.
     */
    private void initData() {
        final String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().marketTxLogDetail(token,mOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<MineOrderDetailBean>>() {
                    @Override
                    public void onNext(BaseInfo<MineOrderDetailBean> baseInfo) {
                        super.onNext(baseInfo);

                        // Any other response leaves the views as laid out and mBean unchanged.
                        if(baseInfo.code == 0 && baseInfo.data != null && baseInfo.data.getMarket() != null){
                            MineOrderDetailBean.MarketBean marketBean = baseInfo.data.getMarket();
                            mBean = baseInfo.data;
                            // The banner receives the product's image list and loads it through
                            // GlideImageLoaderV1.
                            xb_market.setImages(marketBean.getImages())
                                    .setImageLoader(new GlideImageLoaderV1())
                                    .start();

                            tv_name_txt.setText(marketBean.getProdName());
                            timeTv.setText(marketBean.getReleaseTime());
                            priceTv.setText("¥"+marketBean.getProdPrice());
                            Glide.with(MarketOrderDetailsActivity.this)
                                    .load(marketBean.getUserHeadPortrait())
                                    .into(avatarImg);
                            nickNameTxt.setText(marketBean.getUserNickname());
                            universityTxt.setText(marketBean.getSchoolName());
                            txnTimeTv.setText(baseInfo.data.getTxnTime());
                            // The transaction amount is the product price with the same ¥ prefix;
                            // for example, a price of 12.5 shows as ¥12.5.
                            txnAmountTv.setText("¥"+marketBean.getProdPrice());

                            MineOrderDetailBean.UserBean buyerUser = baseInfo.data.getBuyerUser();
                            Glide.with(MarketOrderDetailsActivity.this)
                                    .load(buyerUser.getUserHeadPortrait())
                                    .into(buyer_avatar_img);
                            buyer_nick_name_txt.setText(buyerUser.getUserNickname());
                            buyer_university_txt.setText(buyerUser.getSchoolName());


                        }
                    }
                });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_market_order_details;
    }

    @Override
    protected boolean usedStatusBarDarkFont() {
        return true;
    }
}
