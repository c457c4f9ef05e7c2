/*
 * Holds one comment on a goods item, with its author, school, time and attached images.
 */
package com.lorredor.supei.model.bean

data class CommentInfoV1 (
    var commentContent:String,
    var commentImage:List<CommentImage>,
    var commentTime:String,
    var goodsId:Int,
    var id:Int,
    var schoolName: String,
    var userHeadPortrait:String,
    var userId:Int,
    var userName:String
)
