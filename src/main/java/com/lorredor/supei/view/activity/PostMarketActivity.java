/*
 * Collects a market listing (type, name, condition, price, description, stock and photos) and
 * uploads it as a multipart request. Values move from pop-up panels into activity fields when a
 * panel is dismissed, and submitConfirm validates those fields before building one form part per
 * picked image. Photos come from PictureSelector; the picture grid keeps a marker item flagged as
 * cut at its head, which reopens the picker when tapped and is skipped when parts are built. The
 * request runs on the IO scheduler with results delivered on the main thread, and the screen
 * closes only when the server answers with code 0.
 */
package com.lorredor.supei.view.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.entity.LableItemEntity;
import com.lorredor.supei.model.http.ApiObserver;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.utils.GlideEngine;
import com.lorredor.supei.view.adapter.LableAdapter;
import com.lorredor.supei.view.adapter.PictureAdapter;
import com.lorredor.supei.view.adapter.TabItemAdapter;
import com.lorredor.supei.view.base.SuPeiActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 描述: 发布市场商品页面
 */
public class PostMarketActivity extends SuPeiActivity implements View.OnClickListener {
  /**
   * Selected condition label. It starts empty, is set by a grid tap, and falls back to the first
   * label when the condition panel is closed with nothing chosen.
   */
  private String mColor = "";
  private EditText mEtDesc;
  private TabItemAdapter mTypeAdapter;
  private LableAdapter mQualityAdapter;
  private TextView quality_txt;

  private PictureAdapter mPictureAdapter;
  private LinearLayout add_picture;
  private RecyclerView picture_grid;

  /**
   * productName and mPrice stay null until their panels have been closed at least once, since only
   * the dismiss handlers assign them.
   */
  private String productName;
  private String mPrice;
  /**
   * Position of the chosen listing type in the type grid, 0 or 1 for the two entries added in
   * onInitView, sent unchanged as the publish type.
   */
  private int pubType = 0;
  private EditText storeEt;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The content must be in place before onInitView, which looks up every view by id.
    setContentView(R.layout.activity_post_market);
    onInitView(getString(R.string.start_baitan));
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_post_market;
  }

  @Override
  protected void onInitView(String title) {
    super.onInitView(title);

    GridView typeGrid = findViewById(R.id.type_list);
    mTypeAdapter = new TabItemAdapter(this);
    mTypeAdapter.setStyle(R.layout.item_big_tab);
    // Only the position is recorded; the label text of the type is never sent.
    typeGrid.setOnItemClickListener((parent, view, position, id) -> {
      pubType = position;
      mTypeAdapter.setSelection(position);
    });
    typeGrid.setAdapter(mTypeAdapter);
    List<String> list = new ArrayList<>();
    list.add(getString(R.string.jiuwuzhihuan));
    list.add(getString(R.string.jingxuanshiji));
    mTypeAdapter.addData(list);

    mEtDesc = findViewById(R.id.et_edsc);
    quality_txt = findViewById(R.id.quality_txt);
    add_picture = findViewById(R.id.add_picture);
    storeEt = findViewById(R.id.storeEt);

    findViewById(R.id.quality_btn).setOnClickListener(this);
    findViewById(R.id.add_picture).setOnClickListener(this);
    findViewById(R.id.quality_close_btn).setOnClickListener(this);
    findViewById(R.id.quality_confirm_btn).setOnClickListener(this);
    findViewById(R.id.quality_container).setOnClickListener(this);
    findViewById(R.id.quality_panel).setOnClickListener(this);
    findViewById(R.id.price_btn).setOnClickListener(this);
    findViewById(R.id.price_container).setOnClickListener(this);
    findViewById(R.id.price_panel).setOnClickListener(this);
    findViewById(R.id.price_confirm_btn).setOnClickListener(this);
    findViewById(R.id.price_close_btn).setOnClickListener(this);
    findViewById(R.id.name_btn).setOnClickListener(this);
    findViewById(R.id.name_container).setOnClickListener(this);
    findViewById(R.id.name_panel).setOnClickListener(this);
    findViewById(R.id.name_confirm_btn).setOnClickListener(this);
    findViewById(R.id.name_close_btn).setOnClickListener(this);
    findViewById(R.id.confirm_submit).setOnClickListener(this);

    mQualityAdapter = new LableAdapter(this);
    GridView taskQualityGrid = findViewById(R.id.quality_grid);
    taskQualityGrid.setAdapter(mQualityAdapter);
    List<LableItemEntity> qualityList = new ArrayList<>();
    LableItemEntity item = new LableItemEntity();
    item.setName("5成新");
    qualityList.add(item);
    LableItemEntity item2 = new LableItemEntity();
    item2.setName("7成新");
    qualityList.add(item2);
    LableItemEntity item3 = new LableItemEntity();
    item3.setName("8成新");
    qualityList.add(item3);
    LableItemEntity item4 = new LableItemEntity();
    item4.setName("9成新");
    qualityList.add(item4);
    LableItemEntity item5 = new LableItemEntity();
    item5.setName("9.9成新");
    qualityList.add(item5);
    LableItemEntity item6 = new LableItemEntity();
    item6.setName("未拆封");
    qualityList.add(item6);
    LableItemEntity item7 = new LableItemEntity();
    item7.setName("其他");
    qualityList.add(item7);
    mQualityAdapter.setData(qualityList);
    // The index from the grid maps straight into the same list handed to the adapter; for example,
    // index 0 selects 5成新.
    taskQualityGrid.setOnItemClickListener((adapterView, view, index, l) -> {
      mQualityAdapter.setSelection(index);
      mColor = qualityList.get(index).getName();
      quality_txt.setText(qualityList.get(index).getName() + "");
    });

    picture_grid = findViewById(R.id.picture_grid);
    mPictureAdapter = new PictureAdapter(R.layout.marke_item_picture);
    picture_grid.setLayoutManager(new GridLayoutManager(this, 4));
    picture_grid.setAdapter(mPictureAdapter);
    // Only the delete icon is registered for child clicks, so a tap elsewhere on an item goes to
    // the item click listener below.
    mPictureAdapter.addChildClickViewIds(R.id.ivDelete);
    mPictureAdapter.setOnItemChildClickListener((adapter, view, position) -> {
      if (view.getId() == R.id.ivDelete) {
        mPictureAdapter.removeAt(position);
      }
    });
    // Only the cut-flagged marker item reopens the picker; taps on real photos do nothing here.
    mPictureAdapter.setOnItemClickListener((adapter, view, index) -> {
      LocalMedia avatarLocalMedia = (LocalMedia) mPictureAdapter.getData().get(index);
      if (avatarLocalMedia.isCut()) {
        addPicture();
      }
    });
  }

  @Override
  public void onClick(View v) {
    // Each panel has one opener and three dismissers (backdrop container, close and confirm) that
    // share a branch, so closing a panel in any way also commits what was typed.
    switch (v.getId()) {
      case R.id.add_picture:
        addPicture();
        KeyboardUtils.hideSoftInput(this);
        break;
      case R.id.quality_btn:
        findViewById(R.id.quality_container).setVisibility(View.VISIBLE);
        break;
      // Dismissing the condition panel with no choice fills in the first label, so once the panel
      // has been opened and closed the later non-empty check passes.
      case R.id.quality_container:
      case R.id.quality_confirm_btn:
      case R.id.quality_close_btn:
        findViewById(R.id.quality_container).setVisibility(View.GONE);
        if (StringUtils.isEmpty(mColor)) {
          mColor = "5成新";
          quality_txt.setText("5成新");
        }
        break;
      case R.id.name_btn:
        findViewById(R.id.name_container).setVisibility(View.VISIBLE);
        break;
      case R.id.name_container:
      case R.id.name_close_btn:
      case R.id.name_confirm_btn:
        findViewById(R.id.name_container).setVisibility(View.GONE);
        // The typed name is read and shown even on a close or backdrop tap, so an empty field
        // clears a name entered earlier.
        EditText nameEdt = findViewById(R.id.name_edt);
        productName = nameEdt.getText().toString();
        TextView nameTxt = findViewById(R.id.name_txt);
        nameTxt.setText(productName);
        KeyboardUtils.hideSoftInput(this);
        break;
      case R.id.price_btn:
        findViewById(R.id.price_container).setVisibility(View.VISIBLE);
        break;
      case R.id.price_container:
      case R.id.price_close_btn:
      case R.id.price_confirm_btn:
        findViewById(R.id.price_container).setVisibility(View.GONE);
        EditText priceEdt = findViewById(R.id.price_edt);
        // The price is kept as raw text with no numeric check; an empty field clears the earlier
        // value and later blocks submission.
        mPrice = priceEdt.getText().toString();
        TextView priceTxt = findViewById(R.id.price_txt);
        priceTxt.setText(mPrice);
        KeyboardUtils.hideSoftInput(this);
        break;
      case R.id.confirm_submit:
        submitConfirm();
        KeyboardUtils.hideSoftInput(this);
        break;
    }
  }

  /**
   * 添加图片
   */
  private void addPicture() {
    // Each pick allows up to three images, but results are appended to the grid, so repeated picks
    // can add more than three in total.
    PictureSelector.create(this)
        .openGallery(PictureMimeType.ofImage())
        .theme(R.style.picture_WeChat_style)
        .isWeChatStyle(true)
        .compress(true)
        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        .loadImageEngine(GlideEngine.createGlideEngine())
        .maxSelectNum(3)
        .forResult(new OnResultCallbackListener<LocalMedia>() {
          @Override
          public void onResult(List<LocalMedia> result) {
            if (result.size() > 0) {
              // The marker is added only when the grid is empty, so it appears once at the head
              // and later picks go after it.
              if (mPictureAdapter.getData().size() == 0) {
                // Placeholder item that acts as the "add picture" button
                LocalMedia extraLocalMedia = new LocalMedia();
                extraLocalMedia.setCut(true);
                // isCut() is true only with a cut path as well, so the placeholder gets one.
                extraLocalMedia.setCutPath(String.valueOf(R.drawable.add_picture));
                extraLocalMedia.setOrientation(R.drawable.add_picture);
                mPictureAdapter.addData(extraLocalMedia);
              }
              // After the first successful pick the grid replaces the standalone add button, and
              // the marker item takes over that role.
              picture_grid.setVisibility(View.VISIBLE);
              add_picture.setVisibility(View.GONE);
              mPictureAdapter.addData(result);
            }
          }

          @Override
          public void onCancel() {
          }
        });
  }

  private void submitConfirm() {
    String desc = mEtDesc.getText().toString();
    // Checks run in order and stop at the first failure, so each attempt shows a single toast.
    if (StringUtils.isEmpty(desc)) {
      showToast("请输入描述");
      return;
    }
    if (StringUtils.isEmpty(productName)) {
      showToast("请输入名称");
      return;
    }
    if (StringUtils.isEmpty(mColor)) {
      showToast("请输入成色");
      return;
    }
    if (StringUtils.isEmpty(mPrice)) {
      showToast("请输入价格");
      return;
    }
    // The marker item counts here, so this catches only a grid that never had a successful pick;
    // the part count below covers a grid left holding just the marker.
    if (mPictureAdapter.getData().size() == 0) {
      showToast("请选择图片");
      return;
    }
    // Stock is trimmed before its check, unlike the other text fields, so a value of only spaces
    // is rejected.
    String store = storeEt.getText().toString().trim();
    if (StringUtils.isEmpty(store)) {
      showToast("请输入库存");
      return;
    }
    String token = UserManager.getInstance(SuPeiApp.getInstance()).getToken();
    List<LocalMedia> localMedias = mPictureAdapter.getData();
    List<MultipartBody.Part> multipartBodies = new ArrayList<>();
    // Example: the marker plus two photos gives three items and two parts, each under the form
    // name files with the file's own name.
    for (int i = 0; i < localMedias.size(); i++) {
      LocalMedia localMedia = localMedias.get(i);
      if (!localMedia.isCut()) {
        String path = localMedia.getRealPath();
        File file = new File(path);
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
        multipartBodies
            .add(MultipartBody.Part.createFormData("files", file.getName(), fileRequestBody));
      }
    }
    // Reached when every real photo was deleted but the marker remains, for example one item in
    // the adapter and zero parts.
    if (multipartBodies.size() == 0) {
      showToast("请选择图片");
      return;
    }
    // Loading is shown before the call and closed in both onNext and onError.
    showLoading();
    // Work is subscribed on the IO scheduler and observed on the main thread, so the toast,
    // loading dialog and finish in the callbacks run on the UI thread.
    ApiFactory.getInstance()
        .getSuPeiApi()
        .marketAdd(token, pubType, 1, productName, mPrice, desc, store, multipartBodies)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ApiObserver<BaseInfo>() {
          @Override
          public void onNext(BaseInfo baseInfo) {
            // The server message is shown whatever the code; only code 0 closes the screen, and
            // any other code keeps the form for another try.
            showToast(baseInfo.message);
            closeLoading();
            if (baseInfo.code == 0) {
              finish();
            }
          }

          @Override
          public void onError(Throwable e) {
            // super.onError runs first so ApiObserver's own handling takes place before the
            // loading indicator is closed.
            super.onError(e);
            closeLoading();
          }
        });
  }
}
