/*
 * Shows the wallet balance along with recharge and income totals, and opens the detail, withdraw
 * and charge screens from three buttons. The totals are requested in onResume and the request is
 * disposed in onPause, so each return to the screen fetches fresh numbers. The balance from the
 * last successful response is kept in mBanlance and passed to the withdraw and charge screens.
 */
package com.lorredor.supei.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.mine.CenterWalletBean;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.ChargeActivity;
import com.lorredor.supei.view.activity.DetailAcountsActivity;
import com.lorredor.supei.view.activity.WithDrawableActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MyPurseFragment extends Fragment implements View.OnClickListener {

    private TextView balanceTxt;
    private TextView chargeNumTxt;
    private TextView incomeNumTxt;
    /**
     * Balance text from the last code-0 response; it is null until one arrives, so the withdraw
     * and charge screens get a null "balance" extra if opened before that.
     */
    private String mBanlance;
    /**
     * The wallet request in flight, disposed on pause so its answer never reaches a fragment that
     * has left; onResume asks again.
     */
    private Disposable mWalletRequest;

    public MyPurseFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_purse, null);
        init(view);
        return view;
    }

    private void init(View view) {
        balanceTxt = view.findViewById(R.id.balance_txt);
        chargeNumTxt = view.findViewById(R.id.charge_num_txt);
        incomeNumTxt = view.findViewById(R.id.income_num_txt);
        view.findViewById(R.id.charge_btn).setOnClickListener(this);
        view.findViewById(R.id.tixian_btn).setOnClickListener(this);
        view.findViewById(R.id.detail_btn).setOnClickListener(this);
    }

    /**
     * Requests the wallet on an io thread and shows it on the main thread; only code 0 updates the
     * views, so other codes leave the previous numbers in place.
     */
    private void initData() {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().centerWallet(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<CenterWalletBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mWalletRequest = d;
                    }

                    @Override
                    public void onNext(BaseInfo<CenterWalletBean> info) {
                        if (info.code == 0) {
                            CenterWalletBean data = info.data;
                            mBanlance = data.getUserBalance();
                            balanceTxt.setText(data.getUserBalance());
                            // Each label is the string resource followed by the amount, with an
                            // empty amount shown as 0.
                            chargeNumTxt.setText(getString(R.string.charge_num) + getRechargeAmount(data.getRechargeAmount()));
                            incomeNumTxt.setText(getString(R.string.income_num) + getRechargeAmount(data.getIncomeAmount()));
                        }
                    }

                });
    }

    /**
     * Returns "0" for null or empty input and the amount unchanged otherwise, so "" gives "0" and
     * "12.50" gives "12.50".
     */
    private String getRechargeAmount(String amount) {
        return TextUtils.isEmpty(amount) ? "0" : amount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_btn:
                goDetail();
                break;
            case R.id.tixian_btn:
                goWithDraw();
                break;
            case R.id.charge_btn:
                goCharge();
                break;
        }

    }

    private void goDetail() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), DetailAcountsActivity.class);
        startActivity(intent);
    }

    private void goWithDraw() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WithDrawableActivity.class);
        // The balance reaches the next screen as a string extra under "balance".
        intent.putExtra("balance", mBanlance);
        startActivity(intent);
    }

    private void goCharge() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChargeActivity.class);
        intent.putExtra("balance", mBanlance);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreateView refreshes the numbers every time the fragment
        // resumes, such as after returning from the charge screen.
        initData();
    }

    @Override
    public void onPause() {
        // Relies on onResume having run initData, whose onSubscribe sets mWalletRequest.
        mWalletRequest.dispose();
        super.onPause();
    }


}
