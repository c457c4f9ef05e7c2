package com.lorredor.supei.model.bean

/**
 * 地区资源
 * @property areaName String 名称
 * @property areaId Int id
 * @property parAreaId Int 父id
 * @property areaType String 类型(1:省,2:市,3:县，4：村)
 */
data class AreaInfo(
        var areaId: Int, //id
        var areaName: String, //名称
        var areaType: String, //类型(1:省,2:市,3:县，4：村)
        var parAreaId: Int            //父id
)
