/*
 * Shows the signed-in user's own campus-circle posts in a list, filtered by one of three tabs.
 * init wires up the tabs, the adapter and the click handlers, then loads the list for type "1".
 * initData is the single reload path. It is called at start, from the adapter's refresh callback,
 * after a successful delete and after a tab change. Each request runs on the IO scheduler and
 * delivers to the main thread, where its result replaces the adapter's data. msgType and
 * currentTxt are the shared state that ties the tab bar to the request.
 */
package com.lorredor.supei.view.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galhttprequest.LogUtil;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.xyq.MomentBean;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.adapter.MyXYQAdapter;
import com.lorredor.supei.view.adapter.xyq.XyqNewAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 校园圈 我的动态 fragment
 */
public class MyXYQFragment extends Fragment implements View.OnClickListener {

    private MyXYQAdapter mAdapter;
    /**
     * Adapter actually attached to the list; its data supplies the message id for both item clicks
     * and deletes.
     */
    private XyqNewAdapter mNewAdapter;
    private RecyclerView recyclerView;
    private TextView richTxt;
    private TextView audioTxt;
    private TextView videoTxt;
    /**
     * Tab label currently highlighted; it starts as richTxt so it matches the starting msgType.
     */
    private TextView currentTxt;
    /**
     * Type sent to momentCenter; the tabs set it to "1", "2" or "3", and it starts at "1" to match
     * the first tab.
     */
    private String msgType = "1";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_xyq, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        view.findViewById(R.id.rich_tab).setOnClickListener(this);
        view.findViewById(R.id.audio_tab).setOnClickListener(this);
        view.findViewById(R.id.video_tab).setOnClickListener(this);
        richTxt = view.findViewById(R.id.rich_txt);
        audioTxt = view.findViewById(R.id.audio_txt);
        videoTxt = view.findViewById(R.id.video_txt);
        currentTxt = richTxt;
        recyclerView = view.findViewById(R.id.recyclerView);
        // Whenever the adapter calls refreshIng, the list is reloaded with the current msgType.
        mNewAdapter = new XyqNewAdapter(getActivity(), false, new XyqNewAdapter.refreshClass() {
            @Override
            public void refreshIng() {
                initData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        recyclerView.setAdapter(mNewAdapter);
        // Opening a post passes only its messageId, read from the adapter's current data at the
        // clicked position, to the comment screen.
        mNewAdapter.setOnItemClickListener((adapter, view1, position) -> {
            int messageId = mNewAdapter.getData().get(position).getMessageId();
            ARouter.getInstance().build("/SuiPei/xyqComment")
                    .withInt("messageId", messageId)
                    .navigation();
        });
        // Registers delete_img as a child-click target so taps on it reach the child-click
        // listener below.
        mNewAdapter.addChildClickViewIds(R.id.delete_img);
        mNewAdapter.setOnItemChildClickListener((adapter, view1, position) -> {

            switch (view1.getId()) {
                case R.id.delete_img:
                    deleteAct(position);
                    break;
            }

        });
        initData();
    }

    /**
     * Deletes the post at the given adapter position, reading its messageId before the request.
     * The list is reloaded only when the server answers with code 0; any other code leaves the
     * list unchanged.
     */
    private void deleteAct(int position) {
        int messageId = mNewAdapter.getData().get(position).getMessageId();
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().momentDel(token, messageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {
                    @Override
                    public void onNext(BaseInfo info) {
                        if (info.code == 0) {
                            initData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.d("MMMM" + e.toString());
                    }
                });
    }

    /**
     * Fetches the posts of type msgType with the user's token and replaces the adapter contents. A
     * null response or null data keeps the previous list on screen.
     */
    private void initData() {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().momentCenter(token,msgType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<List<MomentBean.MomentListBean>>>() {
                    @Override
                    public void onNext(BaseInfo<List<MomentBean.MomentListBean>> info) {

                        if (info != null) {
                            if (info.data!= null){
                                mNewAdapter.setNewData(info.data);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.d("MMMM" + e.toString());
                    }
                });
    }

    /**
     * Switches tabs. msgType is set first; if the tapped tab is already highlighted, nothing else
     * happens. Otherwise the old label gets a transparent background and the normal text color,
     * the new one gets white text on the tab drawable, and the list reloads. Example: on the rich
     * tab, tapping audio_tab sets msgType to "2", highlights audioTxt and calls initData.
     */
    @Override
    public void onClick(View v) {
        TextView currentTab = null;
        switch (v.getId()) {
            case R.id.rich_tab:
                currentTab = richTxt;
                msgType = "1";
                break;
            case R.id.audio_tab:
                currentTab = audioTxt;
                msgType = "2";
                break;
            case R.id.video_tab:
                currentTab = videoTxt;
                msgType = "3";
                break;
        }
        // Re-tapping the highlighted tab skips both the restyle and the network reload.
        if (currentTxt == currentTab) {
            return;
        }
        currentTxt.setBackgroundColor(Color.TRANSPARENT);
        currentTxt.setTextColor(getContext().getResources().getColor(R.color.xyq_tab_txt_color));
        currentTab.setTextColor(Color.WHITE);
        currentTab.setBackgroundResource(R.drawable.xyq_tab_bg);
        // Recorded before the reload so the next tap compares against the new tab.
        currentTxt = currentTab;
        initData();
    }
    
}
