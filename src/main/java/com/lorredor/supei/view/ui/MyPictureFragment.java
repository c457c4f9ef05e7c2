/*
 * Shows a user's pictures in a two-column staggered grid and lets the user pick an image from the
 * gallery to upload. getPictureData loads the list for userId, puts a placeholder entry at index 0
 * and rebuilds urls from the remaining entries, so grid position p maps to urls index p - 1. A
 * chosen image comes back through onActivityResult, which resolves a file path and passes it to
 * uploadPictures. A successful upload reloads the list, and a LoadingDialog is shown while the
 * upload runs.
 */
package com.lorredor.supei.view.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cc.shinichi.library.ImagePreview;

import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.PictureBean;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.utils.CommonUtil;
import com.lorredor.supei.view.adapter.MyPictureAdapter;
import com.lorredor.supei.view.widget.LoadingDialog;
import com.evtevex.utils.ZToastUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MyPictureFragment extends Fragment implements View.OnClickListener {

    private ImageView ivUploadPicture;
    private RecyclerView recyclerView;
    private MyPictureAdapter mAdapter;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Backing list for the adapter: index 0 holds a placeholder bean, and the server's pictures
     * follow from index 1.
     */
    private List<PictureBean> list = new ArrayList<>();
    /**
     * Image URLs for the previewer, which is list without its placeholder; a list of [placeholder,
     * A, B] gives urls [A, B].
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Owner whose pictures are requested; it stays 0 when no arguments or no "user_id" key are
     * supplied.
     */
    private int userId;
    private LoadingDialog progressDialog;

    public MyPictureFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_picture, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getInt("user_id", 0);
        }
        // The request starts before mAdapter is built, but its answer is posted to the main
        // thread, so it arrives after init has finished and mAdapter exists.
        getPictureData();
        ivUploadPicture = view.findViewById(R.id.iv_uppicture);
        ivUploadPicture.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.rv_picture);
        // Nested scrolling is turned off so the grid scrolls with its parent rather than on its
        // own.
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new MyPictureAdapter(getActivity(), list);

        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(mAdapter);


        mAdapter.setOnItemClickListener(new MyPictureAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Position 0 is the placeholder, so tapping it opens the gallery; any other tap
                // previews urls starting at pos - 1, so pos 2 shows urls index 1, the second
                // picture.
                if (pos == 0) {
                    selectFromGallery();
                } else {
                    ImagePreview
                            .getInstance()
                            // 上下文
                            .setContext(getActivity())
                            // 设置从第几张开始看（索引从0开始）
                            .setIndex(pos - 1)
                            .setImageList(urls)
                            // 开启预览
                            .start();
                }
            }

        });
    }

    private void getPictureData() {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        ApiFactory.getInstance().getSuPeiApi().getPictureList(token, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo<List<PictureBean>>>() {

                    @Override
                    public void onNext(BaseInfo<List<PictureBean>> info) {
                        // A null answer leaves the grid as it was.
                        if (info == null) {
                            return;
                        }
                        if (info.code == 0) {
                            // The placeholder is rebuilt at the start of every load so it stays at
                            // index 0 after list is cleared.
                            list.clear();
                            PictureBean picBean = new PictureBean();
                            picBean.setImageUrl("");
                            list.add(picBean);
                            list.addAll(info.data);
                            mAdapter.setHideList(list);
                            urls.clear();
                            // Skipping i = 0 keeps only real pictures in urls, so a picture's urls
                            // index is its grid position minus 1.
                            for (int i = 0; i < list.size(); i++) {
                                if (i != 0) {
                                    urls.add(list.get(i).getImageUrl());
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                    }


                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_uppicture:
                //选择上传相册照片
                selectFromGallery();
                break;
        }

    }

    private void selectFromGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Request code 100 ties this pick to the check in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results for request code 100 that carry an Intent; the picked content Uri
        // is turned into a file path and sent as a one-item upload list.
        if (requestCode == 100 && data != null) {
            Uri uri = data.getData();
            String picPath = CommonUtil.getPath(getActivity(), uri);
            List<String> fileList = new ArrayList<>();
            fileList.add(picPath);
            uploadPictures(fileList);
        }

    }

    private void uploadPictures(List<String> fileList) {
        String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
        List<MultipartBody.Part> params = new ArrayList<>();
        for (int i = 0; i < fileList.size(); i++) {
            String filePath = fileList.get(i);
            File sourceFile = new File(filePath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), sourceFile);
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", sourceFile.getName(), requestBody);
            params.add(part);
        }
        // The dialog is shown before the request and hidden in onComplete or onError.
        showProgress();
        ApiFactory.getInstance().getSuPeiApi().uploadPictureList(token, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseInfo>() {

                    @Override
                    public void onNext(BaseInfo info) {
                        if (info == null) {
                            return;
                        }
                        // The server's message is shown whatever the code; only code 0 reloads the
                        // grid so the new picture appears.
                        ZToastUtils.showToast(info.message);
                        if (info.code == 0) {
                            getPictureData();
                        }

                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        dismissProgress();
                    }
                });

    }

    /**
     * Creates the dialog on first use and reuses it afterwards.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        progressDialog.showProgress();
    }

    /**
     * Hides the dialog only if it exists and is showing, so a call with no dialog or an already
     * hidden one does nothing.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.hideProgress();
        }
    }
}
