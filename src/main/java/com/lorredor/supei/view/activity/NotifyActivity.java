/*
 * Message-center screen. Three buttons open MessageActivity with a type number, and two lists are
 * filled from a single getHomeMsg request. The top list is a three-column grid of recommended
 * items that open WebViewActivity with the item's link. The bottom list is a vertical list whose
 * items open HuodongDetailActivity by active id.
 */
package com.lorredor.supei.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfoV1;
import com.lorredor.supei.model.bean.HomeMsgBean;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.adapter.msg.MsgBottomAdapter;
import com.lorredor.supei.view.adapter.msg.MsgTopAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class NotifyActivity extends SuPeiActivity implements View.OnClickListener {

    private MsgBottomAdapter mBottomAdapter;
    private MsgTopAdapter mTopAdapter;
    private RecyclerView topRv;
    private RecyclerView bottomRv;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData: the adapters are created here, and the request callback adds
        // data to them.
        onInitView(getString(R.string.message_center));
        initData();
    }

    @Override
    protected void onInitView(String titleName) {
        super.onInitView(titleName);
        findViewById(R.id.replied_message_btn).setOnClickListener(this);
        findViewById(R.id.praised_message_btn).setOnClickListener(this);
        findViewById(R.id.system_message_btn).setOnClickListener(this);

        topRv = findViewById(R.id.topRv);
        bottomRv = findViewById(R.id.bottomRv);

        mTopAdapter = new MsgTopAdapter();
        topRv.setLayoutManager(new GridLayoutManager(this, 3));
        topRv.setAdapter(mTopAdapter);
        // The position indexes the adapter's current data, and the item's link is passed to
        // WebViewActivity under the "url" extra.
        mTopAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", mTopAdapter.getData().get(position).getHrefURL());
            startActivity(intent);
        });


        bottomRv.setLayoutManager(new LinearLayoutManager(this));
        // The bottom adapter is assigned inside the setAdapter call, so the listener below can use
        // it.
        bottomRv.setAdapter(mBottomAdapter = new MsgBottomAdapter());
        mBottomAdapter.setOnItemClickListener((adapter, view, position) -> {
            HuodongDetailActivity.jumpTo(mContext, mBottomAdapter.getData().get(position).getActiveId());
        });

    }

    @Override
    public void onClick(View view) {
        // Button to type mapping: replied 1, praised 2, system 3. Any other id does nothing.
        switch (view.getId()) {
            case R.id.replied_message_btn:
                jumpToMessage(1);
                break;
            case R.id.praised_message_btn:
                jumpToMessage(2);
                break;
            case R.id.system_message_btn:
                jumpToMessage(3);
                break;

        }
    }

    /**
     * MessageActivity receives the type as an int extra named "type".
     */
    private void jumpToMessage(int type) {
        Intent intent = new Intent();
        intent.setClass(this, MessageActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private void initData() {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();

        ApiFactory.getInstance().getSuPeiApi().getHomeMsg(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseInfoV1<HomeMsgBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseInfoV1<HomeMsgBean> homeMsgBeanBaseInfoV1) {
                        // Data is used only when succeed() is true and the code is 0. Each part is
                        // added only if it is non-null, so one list can fill while the other stays
                        // empty. addData appends, and initData runs once per onCreate.
                        if (homeMsgBeanBaseInfoV1.succeed() && homeMsgBeanBaseInfoV1.getCode() == 0) {
                            if (homeMsgBeanBaseInfoV1.getData().getRecommendAct() != null) {
                                mTopAdapter.addData(homeMsgBeanBaseInfoV1.getData().getRecommendAct());
                            }
                            if (homeMsgBeanBaseInfoV1.getData().getActiveList() != null) {
                                mBottomAdapter.addData(homeMsgBeanBaseInfoV1.getData().getActiveList());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }
}
