/*
 * Shows a list of messages of one kind, chosen by the "type" intent extra. Types 1 and 2 use
 * MsgTypeAdapter, and any other value uses MsgTypeSysAdapter. onCreate calls onInitView with the
 * message title; it sets up the RecyclerView and then runs initData. initData fetches the list
 * with the user token on an IO thread and hands the data to the adapter chosen here, on the main
 * thread.
 */
package com.lorredor.supei.view.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.MsgTypeBean;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.adapter.msg.MsgTypeAdapter;
import com.lorredor.supei.view.adapter.msg.MsgTypeSysAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class MessageActivity extends SuPeiActivity {

  private RecyclerView msgRecyclerView;
  private MsgTypeAdapter mAdapter;
  private MsgTypeSysAdapter mSysAdapter;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_message;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The title is passed to the base onInitView, which sets up the screen before the list is
    // prepared.
    onInitView(getString(R.string.message));
  }

  @Override
  protected void onInitView(String title) {
    super.onInitView(title);
    msgRecyclerView = findViewById(R.id.msgRecyclerView);
    msgRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mAdapter = new MsgTypeAdapter();
    mSysAdapter = new MsgTypeSysAdapter();
    // With no extra, type is 0, which takes the system adapter branch.
    int type = getIntent().getIntExtra("type",0);
    if (type == 1 || type ==2 ){
      msgRecyclerView.setAdapter(mAdapter);
    }else {
      msgRecyclerView.setAdapter(mSysAdapter);
    }

    initData();
  }

  private void initData() {
    // The type is read again and tested with the same rule as in onInitView, so the data goes to
    // the adapter that is attached.
    int type = getIntent().getIntExtra("type",0);
    String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
    ApiFactory.getInstance().getSuPeiApi().getHomeMsgQuery(token, type)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BaseInfo<List<MsgTypeBean>>>() {
          @Override public void onSubscribe(Disposable d) {

          }

          @Override public void onNext(BaseInfo<List<MsgTypeBean>> listBaseInfo) {
            // Only code 0 adds data. Other codes and request errors leave the list unchanged and
            // show nothing to the user.
            if (listBaseInfo.code == 0) {
              if (type == 1 || type ==2 ){
                mAdapter.addData(listBaseInfo.data);
              }else {
                mSysAdapter.addData(listBaseInfo.data);
              }
            }
          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onComplete() {

          }
        });
  }
}
