package com.lorredor.supei.model.bean

/**
 * 商城-收货地址信息
 * @property cityId String 市id
 * @property cityName String 市名称
 * @property countyId String 县id
 * @property countyName String 县名称
 * @property deliveryAddrInfo String 地址
 * @property deliveryName String 名字
 * @property id Int 收货地址id
 * @property isDefault String 是否默认
 * @property provinceId String 省id
 * @property provinceName String 省名称
 * @property sex String 性别
 * @property telPhoneNum String 手机号码
 */
data class AddressInfo(
        var cityId: String, //市id
        var cityName: String, //市名称
        var countyId: String, //县id
        var countyName: String, //县名称
        var deliveryAddrInfo: String, //地址
        var deliveryName: String, //名字
        var id: Int, //收货地址id
        var isDefault: String, //是否默认
        var provinceId: String, //省id
        var provinceName: String, //省名称
        var sex: String, //性别
        var telPhoneNum: String //手机号码
) {
    /**
     * Builds an address from ids alone, for example when submitting a form. Province, city and
     * county names become empty strings. Note the argument order differs from the primary
     * constructor: provinceId comes first here.
     */
    constructor(provinceId: String, cityId: String, countyId: String, deliveryAddrInfo: String, deliveryName: String, id: Int, isDefault: String, sex: String, telPhoneNum: String) :
            this(cityId, "", countyId, "", deliveryAddrInfo, deliveryName, id, isDefault, provinceId, "", sex, telPhoneNum)

}
