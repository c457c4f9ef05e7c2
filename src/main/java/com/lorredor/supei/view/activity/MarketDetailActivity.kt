/*
 * Shows one market listing loaded by id: an image banner, its name, description and poster in one
 * of two layouts, its comments, and either a buy button or a take-down button. jumpTo puts the id
 * in the intent, and onCreate reads it, builds the views and comment adapter, then asks the
 * presenter to load the listing. The presenter then calls onExecuteMarketDetail, which reads
 * mPresenter.data and fills the screen. Commenting, replying, liking, buying and taking down all
 * go back through the presenter. onInitView must run before the load, because the lateinit comment
 * adapter is used when results arrive.
 */
package com.lorredor.supei.view.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.lorredor.supei.R
import com.lorredor.supei.SuPeiApp
import com.lorredor.supei.model.api.ApiFactory
import com.lorredor.supei.model.bean.CommentInfo
import com.lorredor.supei.model.bean.mine.BigImageBean
import com.lorredor.supei.model.user.UserManager
import com.lorredor.supei.presenter.MarketDetailPresenter
import com.lorredor.supei.view.activity.mine.BigImageActivity
import com.lorredor.supei.view.adapter.CommentAdapter
import com.lorredor.supei.view.base.SuPeiActivity
import com.lorredor.supei.view.imageloader.GlideImageLoader
import com.lorredor.supei.view.widget.CircleImageView
import com.lorredor.supei.view.widget.ExpandListView
import com.lorredor.supei.view.widget.MyTextView
import com.evtevex.presenter.presenter.CreatePresenter
import com.evtevex.titleview.TitleView
import com.evtevex.xmbanner.XmBanner

/**
 * @Description <跳蚤街详情页>
 */
@CreatePresenter(MarketDetailPresenter::class)
class MarketDetailActivity : SuPeiActivity<MarketDetailPresenter>(), MarketDetailPresenter.IMarketDetailView {

    /**
     * ARG_PARAM1 is the extra key that both jumpTo and onCreate use, so the two must stay in step.
     */
    companion object {
        private const val ARG_PARAM1 = "param1"

        /**
         * Starts this screen for listing id param1, which onCreate reads back under ARG_PARAM1.
         */
        fun jumpTo(context: Context, param1: Int) {
            val intent = Intent(context, MarketDetailActivity::class.java)
            intent.putExtra(ARG_PARAM1, param1) // 传id
            context.startActivity(intent)
        }
    }

    /**
     * Listing id from the intent, or 0 when the extra is missing; it is used both for loading and
     * for taking the listing down.
     */
    private var mMarketId: Int = 0

    @BindView(R.id.title_view)
    lateinit var titleBar: RelativeLayout

    @BindView(R.id.back_btn)
    lateinit var backBtn: ImageView

    @BindView(R.id.nick_name_txt)
    lateinit var nickNameTxt: MyTextView

    @BindView(R.id.operation_btn)
    lateinit var operationBtn: TextView

    @BindView(R.id.name_txt)
    lateinit var nameTxt: TextView

    @BindView(R.id.info_txt)
    lateinit var infoTxt: TextView

    @BindView(R.id.avatar_img)
    lateinit var avatarImg: ImageView
    @BindView(R.id.time_txt)
    lateinit var timeTxt: TextView
    @BindView(R.id.price_txt)
    lateinit var priceTxt: TextView

    @BindView(R.id.tv_old_name_txt)
    lateinit var tvOldNameTxt: TextView
    @BindView(R.id.tv_old_info_txt)
    lateinit var tvOldInfoTxt: TextView
    @BindView(R.id.tv_old_avatar_img)
    lateinit var tvOldAvatarImg: ImageView
    @BindView(R.id.tv_old_price_txt)
    lateinit var tvOldPriceTxt: TextView
    @BindView(R.id.tv_schoolName)
    lateinit var tvSchoolName: TextView
    @BindView(R.id.tv_releaseTime)
    lateinit var tvOldSalesCountTxt: TextView
    @BindView(R.id.tv_userNickname)
    lateinit var tvUserNickname: TextView

    @BindView(R.id.sales_count_txt)
    lateinit var salesCountTxt: TextView
    @BindView(R.id.detail_txt)
    lateinit var detailTxt: TextView
    @BindView(R.id.comment_list)
    lateinit var commentList: ExpandListView

    @BindView(R.id.et_commentContent)
    lateinit var etCommentContent: EditText

    @BindView(R.id.xb_market)
    lateinit var xbMarket: XmBanner

    /**
     * Created in initComments; onExecuteMarketDetail and the reply callbacks would throw if they
     * ran before onInitView had set it.
     */
    private lateinit var mCommentAdapter: CommentAdapter
    @BindView(R.id.tv_comment)
    lateinit var tvComment: TextView

    override fun getLayoutResId(): Int {
        return R.layout.activity_market_detail
    }

    /**
     * Pads the title view below the status bar and switches status-bar icons to dark.
     */
    override fun onInitImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(findViewById<TitleView>(R.id.title_view))
                .statusBarDarkFont(true)
                .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives 0, and the load request is still sent with that id.
        mMarketId = intent.getIntExtra(ARG_PARAM1, 0) // 得到id
        // The views and adapter must exist before the presenter can report back, so this runs
        // before the request.
        onInitView()
        mPresenter.executeMarketDetail(mMarketId)
    }

    override fun onInitView() {
        super.onInitView()
        initComments()
        // Loads the logged-in user's head portrait from UserManager into the circular image.
        var circleImageView = findViewById<CircleImageView>(R.id.circleImageView) as CircleImageView
        var userManager = UserManager.getInstance(SuPeiApp.getInstance())
        var userHeadPortrait = userManager.userData.userHeadPortrait
        Glide.with(this).load(userHeadPortrait).into(circleImageView)//圆形头像
    }

    private fun initComments() {
        val list = findViewById<ListView>(R.id.comment_list)
        mCommentAdapter = CommentAdapter(this)
        // onReply sends the current input text as a reply, with the tapped comment's id as its
        // parent; onLike toggles the like.
        mCommentAdapter.setReplyListener(object : CommentAdapter.OnReplyListener {
            override fun onReply(commentInfo: CommentInfo) {
                val content = etCommentContent.editableText.toString()
                val cmtId = commentInfo.id
                mPresenter.marketComment(content, cmtId)
            }

            override fun onLike(commentInfo: CommentInfo) {
                //点赞 取消点赞
                if ("1" == commentInfo.likeStatus) { //点过赞，取消点赞
                    mPresenter.like(false, commentInfo.id)
                } else { //点赞
                    mPresenter.like(true, commentInfo.id)
                }
            }
        })
        list.setAdapter(mCommentAdapter)
    }

    /**
     * <P>获取接口数据，成功后调用{@link #onExecuteMarketDetail()}</P>
     */
    override fun onExecuteMarketDetail() {
        //轮播图
        val data = mPresenter.data
        val bannerBeanList = data.images //图片大图集合，用于传递数据

        // On a banner tap, all image urls and the tapped position are packed into a BigImageBean
        // and sent as JSON under "message". For example, with three images, tapping the second
        // gives currentIndex 1 and all three urls.
        xbMarket.setImages(bannerBeanList)
                .setImageLoader(GlideImageLoader())
                .setOnBannerListener { position: Int ->
                    //跳转大图
                    val intent = Intent(this@MarketDetailActivity, BigImageActivity::class.java)
                    val bean = BigImageBean()
                    val images: MutableList<String> = ArrayList() //图片集合

                    for (i in 0 until bannerBeanList.size) {
                        val imageUrl: String = bannerBeanList[i].imageUrl
                        images.add(imageUrl)
                    } //传递当前位置，默认为传入轮播图当前位置
                    bean.images = images //装载图片
                    bean.currentIndex = position //装载当前图片位置

                    val json = GsonUtils.getGson().toJson(bean) //序列化
                    intent.putExtra("message", json)
                    startActivity(intent)
                }
                .start()
        //标题、详情
        if ("1" == data.marketType) { //闲置  普通布局
            nameTxt.setText(data.prodName)
            infoTxt.setText(data.prodDesc)

            Glide.with(mContext)
                    .load(data.userHeadPortrait)
                    .into(avatarImg) //无需圆形处理
            //用户名与发表时间
            nickNameTxt.setText(data.userName)
            timeTxt.setText(data.releaseTime)
        } else { //二手交易  较特殊布局
            tvOldNameTxt.setText(data.prodName)
            tvOldInfoTxt.setText(data.prodDesc)
            //图片与价格与时间
            Glide.with(mContext)
                    .load(data.userHeadPortrait)
                    .apply(RequestOptions().circleCrop())
                    .into(tvOldAvatarImg)
            // Prefixes the yuan sign, so a prodPrice of 25 shows "¥25".
            tvOldPriceTxt.text = "¥" + data.prodPrice
            tvOldSalesCountTxt.text = data.releaseTime
            tvSchoolName.text = data.schoolName
            //用户名和学校
            tvUserNickname.text = data.userNickname
        }
        //评论
        mCommentAdapter.clear()
        mCommentAdapter.add(data.comments)
        etCommentContent.text.clear()
        // 用户是该商品的发布者时，隐藏购买按钮并显示下架按钮
        val user = data.userId
        // When the listing's userId matches the logged-in user, buy is hidden and take-down is
        // shown; otherwise nothing is changed, so both keep their layout visibility.
        if (user == mUserManager.useId) {
            //是用户自己的
            findViewById<TextView>(R.id.tv_buy).visibility = View.GONE
            findViewById<TextView>(R.id.outGoodTv).visibility = View.VISIBLE
        }
    }

    /**
     * 评论、购买、下架按钮都在这里设置
     */
    @OnClick(R.id.tv_comment, R.id.tv_buy, R.id.outGoodTv)
    fun onViewClicked(view: View) {
        // A parent id of 0 marks a top-level comment, unlike onReply, which passes the tapped
        // comment's id.
        if (view.id == R.id.tv_comment) {
            val level1Id = 0
            mPresenter.marketComment(etCommentContent.text.toString(), level1Id)
        } else if (view.id == R.id.tv_buy) {
            val data = mPresenter.data
            // The whole loaded listing is serialised with ApiFactory's Gson and handed to the
            // order confirmation screen.
            val js = ApiFactory.getInstance().gson.toJson(data)
            OrderConfirmActivity.jumpTo(mContext, js)
        } else if (view.id == R.id.outGoodTv) {
            // Take-down asks for confirmation first; on confirm it calls outMarket with this
            // listing's id and closes the dialog, which showDialog has already assigned.
            showDialog(object : View.OnClickListener {
                override fun onClick(v: View) {
                    mPresenter.outMarket(mMarketId, this@MarketDetailActivity)
                    dialog!!.dismiss()
                }
            })
        }
    }

    /**
     * Holds the most recent confirmation dialog; each showDialog call replaces it, and both
     * buttons dismiss this one.
     */
    private var dialog: AlertDialog? = null
    private fun showDialog(onConfirmClickListener: View.OnClickListener) {
        val builder = AlertDialog.Builder(this, R.style.dialog)
        val inflater = LayoutInflater.from(this)
        // The view is inflated without a parent because the dialog becomes its container when
        // setView is called.
        val view = inflater.inflate(R.layout.dialog_delete_search_record, null)

        val tv_title = view.findViewById<TextView>(R.id.tv_title) as TextView
        // The spaces around the title text are part of the string and affect how it is laid out.
        tv_title.setText("       确定下架     ")
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }
        })
        // Confirm is wired to the caller's listener, so this dialog has no fixed action of its
        // own.
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener(onConfirmClickListener)
        dialog = builder.create()
        // A ColorDrawable with no colour set is transparent, so only the inflated view's own
        // background shows.
        dialog?.window!!.setBackgroundDrawable(ColorDrawable())
        // setView is called after create but before show, so the custom view appears when the
        // dialog opens.
        dialog?.setView(view)
        dialog?.show()
    }
}
