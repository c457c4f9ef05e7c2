/*
 * Lets the user request a cash withdrawal from their balance. The balance arrives as a string
 * extra; it is shown in the header and can be copied into the amount box by the withdraw-all
 * action, and the box is limited by CashierInputFilter. Confirming runs a chain of checks before
 * withDraw sends the request and shows the server's message: the amount must be non-empty, must
 * not end in a dot, and must be at least 30. The payment-method buttons only swap the two check
 * icons.
 */
package com.lorredor.supei.view.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfoV1;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.utils.TextUtil;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.lorredor.supei.view.widget.CashierInputFilter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class WithDrawableActivity extends SuPeiActivity implements View.OnClickListener {
    private EditText editText;
    /**
     * Kept as the raw string from the intent, so withdraw-all puts exactly that text into the box.
     */
    private String balance;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_with_draw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitView("提现");
    }

    @Override
    protected void onInitView(String titleString) {
        super.onInitView(titleString);
        balance = getIntent().getStringExtra("balance");
        // For example, an extra of "50.00" shows as "可提现金额：50.00元，".
        getTextView(R.id.tv_total_balance).setText("可提现金额：" + balance + "元，");
        findViewById(R.id.wechat_btn).setOnClickListener(this);
        findViewById(R.id.ali_btn).setOnClickListener(this);
        findViewById(R.id.tv_withdraw_all).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        editText = findViewById(R.id.et_withdraw);
        InputFilter[] filters = new InputFilter[]{new CashierInputFilter()};
        editText.setFilters(filters);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_btn:
                getImageView(R.id.wechat_check).setImageResource(R.drawable.pay_selected);
                getImageView(R.id.ali_check).setImageResource(R.drawable.pay_unselected);
                break;
            case R.id.ali_btn:
                getImageView(R.id.wechat_check).setImageResource(R.drawable.pay_unselected);
                getImageView(R.id.ali_check).setImageResource(R.drawable.pay_selected);
                break;
            case R.id.tv_withdraw_all:
                editText.setText(balance);
                // Moves the cursor to the end of the inserted amount.
                editText.setSelection(editText.getText().length());
                break;
            case R.id.tv_confirm:
                if (TextUtil.isEmpty(editText.getText().toString())) {
                    showToast("请输入提现金额");
                } else {
                    // Rejects incomplete input such as "12." before it reaches parseDouble.
                    if (editText.getText().toString().endsWith(".")) {
                        showToast("请输入正确的提现金额");
                    } else {
                        // The minimum is 30: "29.9" is refused, while "30" or "30.00" goes on to
                        // the request.
                        if (Double.parseDouble(editText.getText().toString()) < 30) {
                            showToast("提现金额不能少于30元");
                        } else {
                            withDraw();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void withDraw() {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        // The request is built from the token alone.
        ApiFactory.getInstance()
                .getSuPeiApi()
                .withDraw(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfoV1>() {
                    @Override
                    public void onNext(BaseInfoV1 baseInfo) {
                        // The server's message is shown whatever succeed() reports.
                        baseInfo.succeed();
                        showToast(baseInfo.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
