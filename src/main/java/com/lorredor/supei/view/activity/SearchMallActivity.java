/*
 * Shows the user's mall search history as tappable tags, fills the search box from a tapped tag,
 * starts a product search, and clears the history after a confirm dialog. onCreate fetches the
 * history from the server with the stored token. Each result replaces the `list` field, and
 * setList rebuilds the TagFlowLayout adapter and its tag-click listener from it. Clearing empties
 * the tags locally before the server delete is sent, so the tags are gone whatever that request
 * returns. The search button passes the box's text to PreferredCommodityActivity in the "search"
 * extra.
 */
package com.lorredor.supei.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.base.SuPeiActivity;
import com.lorredor.supei.view.widget.flowlayout.FlowLayout;
import com.lorredor.supei.view.widget.flowlayout.TagAdapter;
import com.lorredor.supei.view.widget.flowlayout.TagFlowLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchMallActivity extends SuPeiActivity implements View.OnClickListener{

    /**
     * These view fields are assigned by id in SearchMallActivity_ViewBinding and set back to null
     * by its unbind.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    // FlowLayout 流式布局
    @BindView(R.id.fl_search_records)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    /**
     * Holds the dialog from the latest showDialog call; each call replaces it, so the dialog
     * buttons can only dismiss the most recent one.
     */
    private AlertDialog dialog;
    // 搜索记录
    private TagAdapter mRecordsAdapter;
    /**
     * The history currently shown as tags. It is replaced rather than changed, both when it loads
     * and when it is cleared.
     */
    private List<String> list;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_mall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The request is asynchronous, so the tags appear only once the response is delivered on
        // the main thread.
        getMallHistory();
        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        // The delete button opens a confirm dialog: the first listener (cancel) only dismisses it,
        // and the second (confirm) clears the tags and the server history.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null){
                            dialog.dismiss();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new empty list is assigned rather than clearing the old one, so
                        // setList rebuilds the adapter with zero tags before the server request
                        // goes out.
                        list = new ArrayList<>();
                        setList(list);
                        delMallHistory();
                        if (dialog != null){
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
    }
    /**
     * Sends the token to the history endpoint. The network call runs on the io scheduler and the
     * result arrives on the main thread, so setList may touch views. If succeed() is false, the
     * tags stay as they were; errors go to ApiObserver's handling.
     */
    private void getMallHistory(){
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().mallHistory(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<List<String>>>(){
                    @Override
                    public void onNext(BaseInfo<List<String>> result) {
                        if (result.succeed()){
                            list = result.data;
                            setList(list);
                        }
                    }
                    @Override
                    public void onError(Throwable t){
                        super.onError(t);
                    }
                });
    }
    /**
     * Asks the server to delete the history and shows a toast only when the result reports
     * success; the caller has already emptied the local tags.
     */
    private void delMallHistory(){
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().delMallHistory(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>(){
                    @Override
                    public void onNext(BaseInfo result) {
                        if (result.succeed()){
                            ToastUtils.showLong("刪除成功");
                        }
                    }
                    @Override
                    public void onError(Throwable t){
                        super.onError(t);
                    }
                });
    }
    /**
     * Each call builds a new TagAdapter over the given list. Each entry is inflated from
     * tv_history with tagFlowLayout as the parent for layout params, but it is not attached there,
     * since the flow layout adds it itself.
     */
    private void setList(List<String> list){
        mRecordsAdapter = new TagAdapter<String>(list){
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView textView = (TextView) LayoutInflater.from(SearchMallActivity.this).inflate(R.layout.tv_history, tagFlowLayout, false);
                textView.setText(o);
                return textView;
            }
        };
        tagFlowLayout.setAdapter(mRecordsAdapter);
        // The tag-click listener reads this method's list parameter, so position indexes the same
        // list the adapter was built from.
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                etSearch.setText("");
                etSearch.setText(list.get(position));
                // The cursor moves to the end of the inserted tag text so that further typing
                // appends to it.
                etSearch.setSelection(etSearch.length());
            }
        });
        // Each setList call registers one more global-layout listener and none is removed here, so
        // every layout pass runs the two checks once per registered listener.
        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tagFlowLayout.isOverFlow();
                tagFlowLayout.isLimit();
            }
        });
    }
    @Override
    public void onClick(View view){
        // Only the back and search ids are handled. Search starts the next screen even when the
        // box is empty, passing an empty string.
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                Intent intent = new Intent();
                intent.setClass(this, PreferredCommodityActivity.class);
                intent.putExtra("search", etSearch.getText().toString());
                startActivity(intent);
                break;
        }
    }
    /**
     * Inflates dialog_delete_search_record with no parent and wires its tv_cancel and tv_confirm
     * to the given listeners. The new ColorDrawable has color 0, which makes the window background
     * transparent so only the inflated layout shows. The created dialog is stored in `dialog`
     * before show.
     */
    private void showDialog (View.OnClickListener cancel, View.OnClickListener confirm) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_delete_search_record, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(cancel);
        view.findViewById(R.id.tv_confirm).setOnClickListener(confirm);
        dialog = alert.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.setView(view);
        dialog.show();
    }
}
