/*
 * Declares the HTTP endpoints for the mall home page, goods, cart, delivery addresses and area
 * lookup as a Retrofit service interface. Retrofit builds the implementation from the annotations,
 * and each call sends the token string as a "token" header. Each call returns an RxJava Observable
 * that performs the request when it is subscribed. Arguments travel as query strings, path
 * segments or, in the methods marked @FormUrlEncoded, as form fields taken from a String-to-String
 * map. Responses arrive in one of two envelope types, BaseInfo or BaseInfoV1; for BaseInfoV1 a
 * code of 0 means success, which callers check through succeed().
 */
package com.lorredor.supei.model.api

import com.lorredor.supei.model.bean.AddressInfo
import com.lorredor.supei.model.bean.AreaInfo
import com.lorredor.supei.model.bean.BaseInfo
import com.lorredor.supei.model.bean.BaseInfoV1
import com.lorredor.supei.model.bean.CatalogInfo
import com.lorredor.supei.model.bean.Goods
import com.lorredor.supei.model.bean.GoodsDetailData
import com.lorredor.supei.model.bean.MallHomeData
import com.lorredor.supei.model.bean.MallHomeDataV1
import com.lorredor.supei.model.bean.SearchMallGoodsBean

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ISuPeiApiV1 {
    /***********************商城类**********************************/
    /**
     * 商城首页
     */
    @GET("/v1/mall/")
    fun mallV1(@Header("token") token: String): Observable<BaseInfo<MallHomeDataV1>>

    /**
     * 购物车添加
     */
    @FormUrlEncoded
    @POST("/v1/mall/cart/add")
    fun mallCartAdd(@Header("token") token: String, @FieldMap parameters: Map<String, String>): Observable<BaseInfoV1<Any>>

    /**
     * 商品-列表
     */
    @GET("/v1/mall/goods")
    fun mallGoods(@Header("token") token: String, @QueryMap parameters: Map<String, String>): Observable<BaseInfoV1<SearchMallGoodsBean>>

    /**
     * 商品目录
     */
    @GET("/v1/mall/goodsCatalog")
    fun goodsCatalog(@Header("token") token: String, @Query("catalogId") catalogId: Int): Observable<BaseInfoV1<MutableList<CatalogInfo>>>

    /**
     * 商品详情
     */
    @GET("/v1/mall/goods/{goodsId}")
    fun mallGoodsId(@Header("token") token: String, @Path("goodsId") goodsId: String): Observable<BaseInfoV1<GoodsDetailData>>

    /**
     * 商城首页
     */
    @GET("/v1/mall/")
    fun mall(@Header("token") token: String): Observable<BaseInfoV1<MallHomeData>>


    /**
     * 从购物车删除商品
     */
    @POST("/v1/mall/cart/del")
    fun delCart(@Header("token") token: String, @Query("goodsId") goodsId: Any): Observable<BaseInfo<Boolean>>

    /**
     * 获取购物车
     */
    @GET("/v1/mall/cart/get")
    fun getCart(@Header("token") token: String): Observable<BaseInfo<MutableList<Goods>>>

    /***********************商城-收货地址**********************************/
    /**
     * 商城-收货地址-查询所有
     */
    @GET("/v1/mall/addr/")
    fun mallAddr(@Header("token") token: String): Observable<BaseInfoV1<List<AddressInfo>>>

    /**
     * 商城-收货地址-新增
     */
    @FormUrlEncoded
    @POST("/v1/mall/addr/add")
    fun mallAddrAdd(@Header("token") token: String, @FieldMap parameters: Map<String, String>): Observable<BaseInfoV1<Any>>

    /**
     * 商城-收货地址-修改
     */
    @FormUrlEncoded
    @POST("/v1/mall/addr/update")
    fun mallAddrUpdate(@Header("token") token: String, @FieldMap parameters: Map<String, String>): Observable<BaseInfoV1<Any>>

    /**
     * 商城-收货地址-删除
     */
    @POST("/v1/mall/addr/del/{id}")
    fun mallAddrDel(@Header("token") token: String, @Path("id") id: String): Observable<BaseInfoV1<Any>>

    /**
     * 商城-收货地址-获取单个收货地址
     */
    @GET("/v1/mall/addr/{id}")
    fun mallAddrId(@Header("token") token: String, @Path("id") id: String): Observable<BaseInfoV1<AddressInfo>>

    /***********************商城-地址**********************************/

    @GET("/v1/area")
    fun area(@Header("token") token: String, @QueryMap parameters: Map<String, String>): Observable<BaseInfoV1<MutableList<AreaInfo>>>

    /**
     * 地址管理
     */
    @GET("/v1/area")
    fun area(@Header("token") token: String, @Query("cId") cId: Any, @Query("type") type: String): Observable<BaseInfoV1<List<AreaInfo>>>
}
