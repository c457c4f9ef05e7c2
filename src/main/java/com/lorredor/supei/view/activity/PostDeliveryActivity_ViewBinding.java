/*
 * Looks up the views of a PostDeliveryActivity layout by id, assigns them to the activity's
 * fields, and hooks thirteen of them to the activity's single onViewClicked handler through
 * ButterKnife debouncing listeners. The constructor does all binding in one pass and must run
 * after the activity's content view exists, because every lookup is required and fails on a
 * missing id. Each clickable view is also kept in a private field so that unbind, which may be
 * called only once, can detach its listener after the activity's fields have been nulled.
 */
package com.lorredor.supei.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorredor.supei.R;
import com.evtevex.flowlayout.TagFlowLayout;

public class PostDeliveryActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, and that null is also the marker
   * that bindings are already cleared.
   */
  private PostDeliveryActivity target;

  /**
   * Clickable views are held here as well as in the activity because unbind nulls the activity's
   * fields before it removes listeners, and it still needs a reference to each view; the field
   * names are used as they stand.
   */
  private View view7f0904bf;

  private View view7f0902f6;

  private View view7f090237;

  private View view7f090238;

  private View view7f0900ad;

  private View view7f0904c0;

  private View view7f0904c1;

  private View view7f0903ba;

  private View view7f0903b8;

  private View view7f0902f7;

  private View view7f0902f8;

  private View view7f0903b7;

  private View view7f0903b6;

  /**
   * Uses the window's decor view as the search root, so ids anywhere in the activity's content,
   * including the title bar, are found; calling this before the content view is set would make the
   * required lookups fail.
   */
  public PostDeliveryActivity_ViewBinding(PostDeliveryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PostDeliveryActivity_ViewBinding(final PostDeliveryActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is of another type; the quoted
    // text only names the field in that error message.
    target.etTaskDetail = Utils.findRequiredViewAsType(source, R.id.et_taskDetail, "field 'etTaskDetail'", EditText.class);
    target.tvTaskType = Utils.findRequiredViewAsType(source, R.id.tv_taskType, "field 'tvTaskType'", TextView.class);
    target.tvTaskAmt = Utils.findRequiredViewAsType(source, R.id.tv_taskAmt, "field 'tvTaskAmt'", TextView.class);
    target.etTaskAmt = Utils.findRequiredViewAsType(source, R.id.et_TaskAmt, "field 'etTaskAmt'", EditText.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleTxt'", TextView.class);
    target.txtRightBtn = Utils.findRequiredViewAsType(source, R.id.txt_right_btn, "field 'txtRightBtn'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    // Clickable views are fetched untyped first and then cast, so one lookup serves both the field
    // assignment and the listener, and the error text names both the field and onViewClicked.
    view = Utils.findRequiredView(source, R.id.type_btn, "field 'typeBtn' and method 'onViewClicked'");
    target.typeBtn = Utils.castView(view, R.id.type_btn, "field 'typeBtn'", LinearLayout.class);
    view7f0904bf = view;
    // The debouncing listener ignores clicks on any debounced view until a re-enable step posted
    // to the main thread has run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler forwards the clicked view itself, so the activity's one onViewClicked must
        // branch on its id to tell the thirteen sources apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_btn, "field 'priceBtn' and method 'onViewClicked'");
    target.priceBtn = Utils.castView(view, R.id.price_btn, "field 'priceBtn'", LinearLayout.class);
    view7f0902f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTaskBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_taskBeginTime, "field 'tvTaskBeginTime'", TextView.class);
    // The row that holds the begin-time text is the clickable view, not the text view, so a tap
    // anywhere on the row is reported with the row's id.
    view = Utils.findRequiredView(source, R.id.ll_taskBeginTime, "field 'llTaskBeginTime' and method 'onViewClicked'");
    target.llTaskBeginTime = Utils.castView(view, R.id.ll_taskBeginTime, "field 'llTaskBeginTime'", LinearLayout.class);
    view7f090237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTaskEndTime = Utils.findRequiredViewAsType(source, R.id.tv_taskEndTime, "field 'tvTaskEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_taskEndTime, "field 'llTaskEndTime' and method 'onViewClicked'");
    target.llTaskEndTime = Utils.castView(view, R.id.ll_taskEndTime, "field 'llTaskEndTime'", LinearLayout.class);
    view7f090238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.deliveryCommentEdt = Utils.findRequiredViewAsType(source, R.id.delivery_comment_edt, "field 'deliveryCommentEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm_post, "field 'btnConfirmPost' and method 'onViewClicked'");
    target.btnConfirmPost = Utils.castView(view, R.id.btn_confirm_post, "field 'btnConfirmPost'", Button.class);
    view7f0900ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_close_btn, "field 'typeCloseBtn' and method 'onViewClicked'");
    target.typeCloseBtn = Utils.castView(view, R.id.type_close_btn, "field 'typeCloseBtn'", ImageView.class);
    view7f0904c0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.taskTypeGrid = Utils.findRequiredViewAsType(source, R.id.task_type_grid, "field 'taskTypeGrid'", GridView.class);
    view = Utils.findRequiredView(source, R.id.type_confirm_btn, "field 'typeConfirmBtn' and method 'onViewClicked'");
    target.typeConfirmBtn = Utils.castView(view, R.id.type_confirm_btn, "field 'typeConfirmBtn'", Button.class);
    view7f0904c1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both the panel and its surrounding container are registered, so a tap on either reaches
    // onViewClicked with its own id.
    view = Utils.findRequiredView(source, R.id.task_type_panel, "field 'taskTypePanel' and method 'onViewClicked'");
    target.taskTypePanel = Utils.castView(view, R.id.task_type_panel, "field 'taskTypePanel'", LinearLayout.class);
    view7f0903ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_type_container, "field 'taskTypeContainer' and method 'onViewClicked'");
    target.taskTypeContainer = Utils.castView(view, R.id.task_type_container, "field 'taskTypeContainer'", LinearLayout.class);
    view7f0903b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_close_btn, "field 'priceCloseBtn' and method 'onViewClicked'");
    target.priceCloseBtn = Utils.castView(view, R.id.price_close_btn, "field 'priceCloseBtn'", ImageView.class);
    view7f0902f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_confirm_btn, "field 'priceConfirmBtn' and method 'onViewClicked'");
    target.priceConfirmBtn = Utils.castView(view, R.id.price_confirm_btn, "field 'priceConfirmBtn'", Button.class);
    view7f0902f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_price_panel, "field 'taskPricePanel' and method 'onViewClicked'");
    target.taskPricePanel = Utils.castView(view, R.id.task_price_panel, "field 'taskPricePanel'", LinearLayout.class);
    view7f0903b7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.task_price_container, "field 'taskPriceContainer' and method 'onViewClicked'");
    target.taskPriceContainer = Utils.castView(view, R.id.task_price_container, "field 'taskPriceContainer'", LinearLayout.class);
    view7f0903b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tag layout is bound without a listener and so has no entry among the view fields.
    target.tflRemark = Utils.findRequiredViewAsType(source, R.id.tfl_remark, "field 'tflRemark'", TagFlowLayout.class);
  }

  /**
   * Runs only once: the target reference is taken and cleared first, so a second call finds null
   * and throws instead of touching stale views.
   */
  @Override
  public void unbind() {
    PostDeliveryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be collected even if the activity object outlives
    // its layout.
    target.etTaskDetail = null;
    target.tvTaskType = null;
    target.tvTaskAmt = null;
    target.etTaskAmt = null;
    target.backBtn = null;
    target.titleTxt = null;
    target.txtRightBtn = null;
    target.titleBar = null;
    target.typeBtn = null;
    target.priceBtn = null;
    target.tvTaskBeginTime = null;
    target.llTaskBeginTime = null;
    target.tvTaskEndTime = null;
    target.llTaskEndTime = null;
    target.deliveryCommentEdt = null;
    target.btnConfirmPost = null;
    target.typeCloseBtn = null;
    target.taskTypeGrid = null;
    target.typeConfirmBtn = null;
    target.taskTypePanel = null;
    target.taskTypeContainer = null;
    target.priceCloseBtn = null;
    target.priceConfirmBtn = null;
    target.taskPricePanel = null;
    target.taskPriceContainer = null;
    target.tflRemark = null;

    // Each listener captured the activity as a final variable, so removing it cuts the reference
    // from the view back to the activity; the view field is then dropped as well.
    view7f0904bf.setOnClickListener(null);
    view7f0904bf = null;
    view7f0902f6.setOnClickListener(null);
    view7f0902f6 = null;
    view7f090237.setOnClickListener(null);
    view7f090237 = null;
    view7f090238.setOnClickListener(null);
    view7f090238 = null;
    view7f0900ad.setOnClickListener(null);
    view7f0900ad = null;
    view7f0904c0.setOnClickListener(null);
    view7f0904c0 = null;
    view7f0904c1.setOnClickListener(null);
    view7f0904c1 = null;
    view7f0903ba.setOnClickListener(null);
    view7f0903ba = null;
    view7f0903b8.setOnClickListener(null);
    view7f0903b8 = null;
    view7f0902f7.setOnClickListener(null);
    view7f0902f7 = null;
    view7f0902f8.setOnClickListener(null);
    view7f0902f8 = null;
    view7f0903b7.setOnClickListener(null);
    view7f0903b7 = null;
    view7f0903b6.setOnClickListener(null);
    view7f0903b6 = null;
  }
}
