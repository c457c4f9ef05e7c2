/*
 * Holds one image attached to a comment, as an id and URL.
 */
package com.lorredor.supei.model.bean

data class CommentImage (
    var id:Int,
    var imageUrl:String
)
