/*
 * Mutable address form holder in which every field starts at zero or an empty string.
 */
package com.lorredor.supei.model.entity

class AddressEntity {
    var id = 0
    var areaText = ""
    var cityId = ""
    var countyId = ""
    var provinceId = ""
    var deliveryAddrInfo = ""
    var deliveryName = ""
    var isDefault = ""
    var sex = ""
    var telPhoneNum = ""
}
