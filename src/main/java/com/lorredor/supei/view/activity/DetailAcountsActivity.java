/*
 * Shows the current user's account records in a ListView. onCreate first builds the list and its
 * adapter through onInitView. It then fetches the records once, using the stored user token, on an
 * IO thread, and appends them to the adapter on the main thread when the response code is 0.
 */
package com.lorredor.supei.view.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.DetailAcountBean;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.adapter.DetailAccountAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class DetailAcountsActivity extends SuPeiActivity {

  private ListView orderList;
  private DetailAccountAdapter detailAccountAdapter;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_detail_acounts;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    onInitView("明细");
    initData();
  }

  @Override
  protected void onInitView(String actionName) {
    super.onInitView(actionName);
    orderList = findViewById(R.id.order_list);
    detailAccountAdapter = new DetailAccountAdapter(this);
    orderList.setAdapter(detailAccountAdapter);
  }

  private void initData() {
    String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
    ApiFactory.getInstance().getSuPeiApi().queryDetailAccount(token)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiObserver<BaseInfo<List<DetailAcountBean>>>() {
          @Override
          public void onNext(BaseInfo<List<DetailAcountBean>> listBaseInfo) {
            // Responses with any other code are ignored here, leaving the list unchanged.
            if (listBaseInfo.code == 0) {
              detailAccountAdapter.addData(listBaseInfo.data);
            }
          }
        });
  }
}
