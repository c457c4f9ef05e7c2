/*
 * Declares the backend's HTTP endpoints as Retrofit service methods. ApiFactory creates the
 * implementation with Retrofit.create, and each method returns an RxJava3 Observable that sends
 * its request only when subscribed, and again on each new subscription. Nearly every call sends
 * the session token as a 'token' header. Arguments travel as form fields (@FormUrlEncoded with
 * @FieldMap), URL query parameters (@Query/@QueryMap, also on POST, where the body is then empty),
 * path segments, multipart image parts, or a Gson-encoded @Body. Replies are decoded by Gson into
 * BaseInfo or BaseInfoV1 wrappers, except ResponseBody results, which arrive unparsed.
 */
package com.lorredor.supei.model.api;

import com.lorredor.supei.model.bean.ActiveDataInfo;
import com.lorredor.supei.model.bean.ActiveInfo;
import com.lorredor.supei.model.bean.AddressInfo;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.BaseInfoV1;
import com.lorredor.supei.model.bean.CenterDataInfo;
import com.lorredor.supei.model.bean.DetailAcountBean;
import com.lorredor.supei.model.bean.HomeMsgBean;
import com.lorredor.supei.model.bean.IndexData;
import com.lorredor.supei.model.bean.ListPageInfo;
import com.lorredor.supei.model.bean.LoginInfo;
import com.lorredor.supei.model.bean.MallDataInfo;
import com.lorredor.supei.model.bean.MarketDataInfo;
import com.lorredor.supei.model.bean.MsgTypeBean;
import com.lorredor.supei.model.bean.Order;
import com.lorredor.supei.model.bean.OrderBean;
import com.lorredor.supei.model.bean.OrderDetailBean;
import com.lorredor.supei.model.bean.OrderSuccessBean;
import com.lorredor.supei.model.bean.PictureBean;
import com.lorredor.supei.model.bean.SchoolBean;
import com.lorredor.supei.model.bean.SearchMallGoodsBean;
import com.lorredor.supei.model.bean.SubmitDataInfo;
import com.lorredor.supei.model.bean.TaskDetailData;
import com.lorredor.supei.model.bean.TaskInfo;
import com.lorredor.supei.model.bean.mine.CenterWalletBean;
import com.lorredor.supei.model.bean.mine.HuoDongListBean;
import com.lorredor.supei.model.bean.mine.MarketListBean;
import com.lorredor.supei.model.bean.mine.MineOrderDetailBean;
import com.lorredor.supei.model.bean.xyq.MomentBean;
import com.lorredor.supei.model.bean.xyq.MomentBeanUserInfo;
import com.lorredor.supei.model.bean.xyq.MomentCommentBean;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 参数有{}需要替换
 * 参数有@表示要加@表示头参数
 * 不是表单格式必须json体通过@Body传递
 * 需要上传必须 @Multipart
 */
public interface ISuPeiApi {
    /**
     * A path starting with '/' is resolved from the host root and drops any path in the base URL,
     * while a path without it, such as 'v1/login', is appended to the base URL's path. Both forms
     * appear here, so they differ only if the base URL carries a path. The trailing slash in
     * '/v1/index/' stays part of the request path. A null token makes Retrofit omit the header
     * rather than send an empty one. A non-2xx reply reaches the subscriber as an HttpException
     * through onError, not as a BaseInfo.
     */
    @GET("/v1/index/")
    Observable<BaseInfo<IndexData>> index(@Header("token") String token);

    /**
     * 搜索商品
     * @param token 用户令牌
     * @param name 商品名称
     * @return IndexData 相关商品
     */
    @GET("/v1/index/search")
    Observable<BaseInfo<IndexData>> searchGoods(@Header("token") String token,@Query("name") String name);
    /**
     * 登录
     * @param map 登录参数
     */
    @FormUrlEncoded
    @POST("v1/login")
    Observable<BaseInfo<LoginInfo>> login(@FieldMap Map<String,Object> map);

    /**
     * 用户登出
     * @param token
     */
    @POST("/v1/loginout")
    Observable<BaseInfoV1> loginout(@Header("token") String token);


    /**
     * 注册
     * @param map 注册参数
     */
    @FormUrlEncoded
    @POST("v1/register")
    Observable<ResponseBody> registerResponse(@FieldMap Map<String,Object> map);
    @FormUrlEncoded
    @POST("v1/register")
    Observable<BaseInfo> register(@FieldMap Map<String,Object> map);

    /**
     * 发送短信验证码
     * @param map 短信参数
     */
    @FormUrlEncoded
    @POST("v1/sendSms")
    Observable<ResponseBody> sendSmsResponse(@FieldMap Map<String,Object> map);
    /**
     * This method pairs with sendSmsResponse the same way register pairs with registerResponse.
     * sendSmsResponse hands back the raw ResponseBody, which the caller must close after reading
     * to free the connection, while this variant decodes into the untyped BaseInfo wrapper.
     * Because both declarations share one path and one form, any change to the request's fields or
     * path has to be made in both, or the two calls will reach the server differently.
     */
    @FormUrlEncoded
    @POST("v1/sendSms")
    Observable<BaseInfo> sendSms(@FieldMap Map<String,Object> map);

    /**
     * 修改手机
     * @param token
     * @param map 修改参数
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/up/phone")
    Observable<BaseInfo> modifyPhone(@Header("token") String token, @FieldMap Map<String,Object> map);

    /**
     * 找回密码
     * @param map 找回参数
     * @return
     */
    @FormUrlEncoded
    @POST("v1/restPassword")
    Observable<BaseInfo> restPassword(@FieldMap Map<String,Object> map);

    /**
     * 上传图片
     * @param token 用户令牌
     * @param imgFile 图片列表
     * @return status code
     */
    @Multipart
    @POST("/v1/photo/up")
    Observable<BaseInfo> uploadPictureList(@Header("token") String token,
                                           @Part List<MultipartBody.Part> imgFile
    );

    /**
     * 获取图片
     * @param token 用户令牌
     * @param goodId 商品id
     * @return List 图片列表
     */
    @GET("/v1/photo/get")
    Observable<BaseInfo<List<PictureBean>>> getPictureList(@Header("token") String token,@Query("id") int goodId);


    /**
     * 用户个人中心首页
     * @return
     * @param token
     */
    @GET("v1/center/")
    Observable<BaseInfo<CenterDataInfo>> center(@Header("token") String token);
    /**
     * 用户个人中心活动
     * @return
     * @param token
     */
    @GET("/v1/center/act")
    Observable<BaseInfo<List<HuoDongListBean>>> centerAct(@Header("token") String token);

    /**
     * 用户个人中心交易流水
     * @return
     * @param token
     */
    @GET("v1/center/market")
    Observable<BaseInfo<MarketListBean>> centerMarket(@Header("token") String token);

    /**
     * 用户中心我的二手
     * @return
     * @param token
     */
    @GET("v1/center/market/my")
    Observable<BaseInfo<List<MarketDataInfo>>> centerMarketMy(@Header("token") String token,@Query("marketType")String marketType);

    /**
     * 用户中心删除二手商品
     * @param token
     * @param marketId
     * @return
     */
    @POST("v1/center/market/del")
    Observable<BaseInfo> marketDel(@Header("token") String token, @Query("marketId") int marketId);

    /**
     * 用户中心删除二手订单
     * @param token
     * @param orderId
     * @return
     */
    @POST("v1/center/market/del/{orderId}")
    Observable<BaseInfo> marketOrderDel(@Header("token") String token, @Path("orderId") String orderId);

    /**
     * 用户中心二手商品下架
     * @param token
     * @param marketId
     * @return
     */
    @POST("v1/center/market/pullshelf")
    Observable<BaseInfo> marketPullshelf(@Header("token") String token, @Query("marketId") int marketId);

    /**
     * 个人中心余额流水(钱包)
     * @param token
     * @return
     */
    @GET("v1/center/wallet")
    Observable<BaseInfo<CenterWalletBean>> centerWallet(@Header("token") String token);


    /*********************************************二手交易接口******************************************/
 /********************************************2.1 用户首页接口******************************************/
    /**
     * 首页列表
     * @param token
     * @return
     */
    @GET("/v1/market/get/")
    Observable<BaseInfo<List<MarketDataInfo>>> get(@Header("token") String token,
                                                   @Query("marketType") int marketType,
                                                   @Query("sortType")int type);

    /**
     * 按id查询商品
     * @param token
     * @param marketId
     * @return
     */
    @GET("/v1/market/get/{marketId}")
    Observable<BaseInfo<MarketDataInfo>> getByMarketId(@Header("token")String token, @Path("marketId") int marketId);

    /**
     * 2.3 用户点赞
     * @param token
     * @param marketId
     */
    @POST("/v1/comment/like/{marketId}")
    Observable<BaseInfo> like(@Header("token")String token, @Path("marketId") int marketId);

    /**
     * 2.3 用户取消赞
     * @param token
     * @param marketId
     */
    @POST("/v1/comment/unlike/{marketId}")
    Observable<BaseInfo> unlike(@Header("token")String token, @Path("marketId") int marketId);

    /**
     * 2.2 商品添加
     * @param token
     * @param marketType 商品类型
     * @param prodColor 新旧色号码
     * @param prodName 商品名称
     * @param prodPrice 商品价格
     * @param prodDesc 商品描述
     * @param stock 数量
     * @return
     */
    @Multipart
    @POST("v1/market/add")
    Observable<BaseInfo> marketAdd(@Header("token") String token,
                                   @Query("marketType") int marketType,
                                   @Query("prodColor") int prodColor,
                                   @Query("prodName") String prodName,
                                   @Query("prodPrice") String prodPrice,
                                   @Query("prodDesc") String prodDesc,
                                   @Query("stock")String stock,
                                   @Part List<MultipartBody.Part> imgFile
    );

    /**
     * 5.9二手交易订单完成评价
     * @param token
     * @param map
     * @return
     */
    @POST("/v1/market/comment")
    Observable<BaseInfo> marketComment(@Header("token") String token, @QueryMap Map<String,Object> map);

    /**
     * 2.4二手点赞
     * @param token
     * @param marketId
     * @return
     */
    @POST("/v1/market/like/{marketId}")
    Observable<BaseInfo> marketLike(@Header("token") String token, @Path("marketId") int marketId);

    /**
     * 2.4二手取消点赞
     * @param token
     * @param marketId
     * @return
     */
    @POST("/v1/market/unlike/{marketId}")
    Observable<BaseInfo> marketUnLike(@Header("token") String token, @Path("marketId") int marketId);
    /**
     * 5.6二手交易取消订单
     * @param token
     * @param orderId
     * @return
     */
    @POST("v1/market/cancel")
    Observable<BaseInfo> marketOrderCancel(@Header("token") String token, @Query("orderId") String orderId);
    /********************************************3 求购接口******************************************/
    /**
     * 3.3查询求购列表
     * @param token
     * @param msgType
     * @return
     */
    @GET("v1/center/moment")
    Observable<BaseInfo<List<MomentBean.MomentListBean>>> momentCenter(@Header("token") String token,@Query("msgType")String msgType);

    /**
     * 订单提交
     * @param token
     * @param map
     * @return
     */
    @POST("/v1/market/submitMarketOrder")
    Observable<BaseInfo<SubmitDataInfo>> submitMarketOrder(@Header("token") String token, @QueryMap Map<String,Object> map);

    /**
     * 1.1查询社区用户个人信息
     * @param token
     * @return
     */
    @GET("/v1/moment/user/{userId}")
    Observable<BaseInfo<MomentBeanUserInfo>> getUserInfoById(@Header("token") String token, @Path("userId")int userId);

    /**
     * 1.1 查询校区信息
     */
    @GET("/v1/school")
    Observable<BaseInfo<List<SchoolBean>>> querySchool(@Header("token") String token, @QueryMap Map<String,Object> map);

    /**
     * 1.2上传用户头像
     * @param token 用户令牌
     * @param imgFile 头像图片
     * @param name 用户名
     * @param birthday 出生年月日
     * @return status code
     */
    @Multipart
    @POST("/v1/up/user")
    Observable<BaseInfo> modifyUserIndo(@Header("token")String token,@Part MultipartBody.Part imgFile,
                                        @Query("birthday")String birthday,@Query("name")String name);//不用json上传键值对 用 mulitpart

    /********************************************* 3 求购接口  *********************************************/
    /**
     * 3.1求购信息首页
     * @param token
     * @param schoolId
     * @param page
     * @param msgType
     * @return
     */
    @GET("v1/moment/query/")
    Observable<BaseInfo<MomentBean>> momentQuery(@Header("token") String token,
                                                 @Query("schoolId") int schoolId,
                                                 @Query("page") int page,
                                                 @Query("msgType")String msgType);

    //5.8查询二手交易订单列表
    @GET("/v1/center/market/txnlog")
    Observable<BaseInfo<List<MarketListBean.OrderBean>>> marketTxLog(@Header("token") String token, @Query("marketType")String marketType);

    //5.8查询二手交易记录详情
    @GET("v1/center/market/txnlog/{orderId}")
    Observable<BaseInfo<MineOrderDetailBean>> marketTxLogDetail(@Header("token") String token, @Path("orderId")String orderId);

    /**
     * 删除消息
     * @param token
     * @param key
     * @return
     */
    @POST("v1/moment/del/{key}")
    Observable<BaseInfo> momentDel(@Header("token") String token, @Path("key") int key);
    /**
     * 求购点赞
     * @param token
     * @param messageId
     * @return
     */
    @POST("v1/moment/like/{messageId}")
    Observable<BaseInfo> momentLike(@Header("token") String token, @Path("messageId") int messageId);

    /**
     * 求购取消点赞
     * @param token
     * @param messageId
     * @return
     */
    @POST("v1/moment/unlike/{messageId}")
    Observable<BaseInfo> momentUnLike(@Header("token") String token, @Path("messageId") int messageId);

    /**
     * 查询指定评论
     * @param token
     * @param messageId
     * @return
     */
    @GET("v1/moment/query/{messageId}")
    Observable<BaseInfo<MomentCommentBean>> momentCommentQuery(@Header("token") String token, @Path("messageId") int messageId);

    /**
     * 添加评论
     * @param token
     * @param commentContent
     * @param dataId
     * @param toUserId
     * @return
     */
    @POST("v1/moment/comment")
    Observable<BaseInfo> momentComment(@Header("token") String token, @Query("commentContent") String commentContent,
                                       @Query("dataId")int dataId, @Query("toUserId")int toUserId);

    /********************************************6 首页活动******************************************/
    /********************************************6.1活动查询******************************************/
    @GET("/v1/active/query")
    Observable<BaseInfo<ActiveDataInfo>> activeQuery(@Header("token") String token);

    /********************************************6.2指定活动******************************************/
    @GET("/v1/active/query/{activeId}")
    Observable<BaseInfo<ActiveInfo>> activeQueryById(@Header("token") String token, @Path("activeId") int activeId);
    /********************************************6.3活动评论******************************************/
    @POST("/v1/active/comment")
    Observable<BaseInfo> activeComment(@Header("token") String token, @QueryMap Map<String,Object> map);

    //报名活动
    @FormUrlEncoded
    @POST("/v1/active/enterActive")
    Observable<BaseInfo<SubmitDataInfo>> enterActive(@Header("token") String token, @FieldMap Map<String,Object> map);

    //发布校园圈动态 不用JSON传接口参数数据,GsonRequestBodyConverter不会自动转json
    @Multipart
    @POST("v1/moment/publishMsg")
    Observable<BaseInfo> momentPublishMsg(@Header("token") String token,@Query("msgType")int msgType,
                                          @Query("message")String message,
                                          @Query("referenceLinkLength")int referenceLinkLength,
                                          @Part List<MultipartBody.Part> imgFile);

    /**
     * 求购信息投诉
     * @param token
     * @param messageId
     * @param content
     * @return
     */
    @POST("v1/moment/complain")
    Observable<BaseInfo> reportXqu(@Header("token") String token,@Query("content") String content,@Query("messageId")int messageId);

    //********************************************10 商城接口  *********************************************//
    @GET("/v1/mall/")
    Observable<BaseInfo<MallDataInfo>> mall(@Header("token")String token);

    //10.2查询搜索结果
    @GET("/v1/mall/goods")
    Observable<BaseInfo<SearchMallGoodsBean>> mallGoods(@Header("token")String token, @QueryMap Map<String, Object> map);

//10.3订单提交
    @POST("/v1/mall/order/submit")
    Observable<BaseInfo<OrderSuccessBean>> orderSubmit(@Header("token")String token,@QueryMap Map<String, Object> map);

    //10.4查询超市商品搜索历史
    @GET("/v1/mall/history")
    Observable<BaseInfo<List<String>>> mallHistory(@Header("token")String token);

    //10.5清空超市商品搜索历史
    @GET("/v1/mall/history/del")
    Observable<BaseInfo> delMallHistory(@Header("token")String token);

    //11.校园跑腿接口
    //11.1任务查询（用户首页
    @GET("/v1/pt/query")
    Observable<BaseInfo<ListPageInfo>> ptQuery(@Header("token")String token, @QueryMap Map<String, Object> map);

    //11.2 任务查看
    @GET("/v1/pt/get/{taskId}")
    Observable<BaseInfo<TaskDetailData>> getTask(@Header("token")String token, @Path("taskId") String taskId);

    //11.3任务信息的保存，生成
    @FormUrlEncoded
    @POST("/v1/pt/add")
    Observable<BaseInfo<SubmitDataInfo>> ptAdd(@Header("token")String token, @FieldMap Map<String, Object> map);

    //11.4提交任务
    @FormUrlEncoded
    @POST("/v1/pt/submit")
    Observable<BaseInfo> ptSubmit(@Header("token")String token, @FieldMap Map<String, Object> map);

    //11.5我的任务
    @GET("v1/center/pt/my")
    Observable<BaseInfo<List<TaskInfo>>> ptMy(@Header("token") String token, @Query("identityType") String identityType,
                                              @Query("orderType") String orderType  );

    //11.6删除任务
    @POST("v1/center/pt/del/{taskId}")
    Observable<BaseInfo> ptDel(@Header("token") String token, @Path("taskId") int taskId);

    //11.7获取任务
    @GET("/v1/center/pt/{taskId}")
    Observable<BaseInfo<TaskDetailData>> getCenterTask(@Header("token") String token,@Path("taskId") String taskId);

    //11.8取消接手任务
    @POST("v1/center/pt/order/cancel/{orderId}")
    Observable<BaseInfo> cancelTask(@Header("token") String token,@Path("orderId") long orderId,@Body OrderBean data);

    //11.9完成任务
    @POST("v1/center/finish/{orderId}")
    Observable<BaseInfo> finishTask(@Header("token") String token,@Path("orderId") long orderId,@Body OrderBean data);

    //********************************************1.2 反馈接口  *********************************************//
    //提交意见
    @POST("/v1/feedback")
    Observable<BaseInfoV1> suggestionFeedback(@Header("token")String token,@Query("content")String content);

    //10.6查询商城订单列表-
    @GET("/v1/mall/order/get")
    Observable<BaseInfoV1<Order>> getOrderData(@Header("token")String token,
                                               @Query("orderStatus")String orderStatus);

    /*
     *******************************************2.5 订单支付*********************************************
     */

    //查询订单详情
    @GET("/v1/mall/order/get/{orderNo}")
    Observable<BaseInfoV1<OrderDetailBean>> getDetailOrder(
            @Header("token")String token,
            @Path("orderNo")String orderNo
    );

    //立即支付   /v1/mall/order/pay
    @POST("/v1/mall/order/pay")
    Observable<BaseInfoV1<SubmitDataInfo>> payNow(
            @Header("token")String token,
            @Query("orderNo")String orderNo,
            @Query("payType")String payType
    );

    //继续支付
    @POST("/v1/mall/order/repay/{orderNo}")
    Observable<BaseInfoV1<SubmitDataInfo>> payContinue(
            @Header("token")String token,
            @Path("orderNo")String orderNo);

    //发表评论
    @POST("/v1/mall/comment")
    Observable<BaseInfoV1> publishComment(
            @Header("token")String token,
            @Query("comment")String comment
    );
    /*
     ********************************************11.个人中心***********************************************
     */
    //查询地址
    @GET("/v1/mall/addr/default")
    Observable<BaseInfoV1<AddressInfo>> getDefaultAddress(
            @Header("token")String token
    );
    //11.15查询申请售后
    @GET("/v1/mall/order/aftersvr")
    Observable<BaseInfoV1> getRefundList(@Header("token")String token);

    //11.15申请退款
    @POST("/v1/mall/order/aftersvr/add")
    Observable<BaseInfoV1> applyRefund(@Header("token")String token,@QueryMap Map<String, Object>  map);

    //11.16确认收货
    @POST("/v1/mall/order/confirmReceipt")
    Observable<BaseInfoV1> confirmReceipt(@Header("token")String token, @Query("orderNo")String orderNo);
    
    //取消订单
    @POST("/v1/mall/order/cancel")
    Observable<BaseInfoV1> cancelOrder(
            @Header("token")String token,
            @Query("orderNo")String orderNo
    );

    //6.1.0提现申请
    @POST("/v1/acc/cashout/query")
    Observable<BaseInfoV1> withDraw(@Header("token")String token);

    /*****************************************7综合功能*********************************************/

    //7.1系统消息查看
    @GET("/v1/msg/query")
    Observable<BaseInfo<List<MsgTypeBean>>> getHomeMsgQuery(@Header("token") String token,@Query("msgType")int msgType);
    //5.2充值记录查询
    @GET("/v1/acc/")
    Observable<BaseInfo<List<DetailAcountBean>>> queryDetailAccount(@Header("token") String token);


    //首页消息
    @GET("/v1/msg/")
    Observable<BaseInfoV1<HomeMsgBean>> getHomeMsg(@Header("token")String token);


    //5.4用户充值 钱包充值
    @POST("v1/acc/recharge")
    Observable<BaseInfo<SubmitDataInfo>> rechargeMoney(@Header("token") String token, @QueryMap Map<String,Object> map);


}
