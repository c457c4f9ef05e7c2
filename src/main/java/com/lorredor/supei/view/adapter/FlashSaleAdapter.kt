/*
 * Shows flash-sale time slots as selectable rows and labels each slot by comparing the current
 * hour with its start and end hours. mPosition marks the selected row. Clicking another row moves
 * it, redraws every row and passes the new slot to mOnItemChangeListener.
 */
package com.lorredor.supei.view.adapter

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorredor.supei.R
import com.lorredor.supei.model.bean.FlashSaleInfo
import com.evtevex.time.TimeUtils
import com.evtevex.utils.UIUtils
import java.util.Date

class FlashSaleAdapter : BaseQuickAdapter<FlashSaleInfo, BaseViewHolder>(R.layout.item_flash_sale) {


    /**
     * Starts at 0, so the first slot is highlighted before any click.
     */
    private var mPosition = 0
    var mOnItemChangeListener: OnItemChangeListener? = null


    init {
        setOnItemClickListener { adapter, view, position ->
            if (position != mPosition) {
                mPosition= position
                notifyDataSetChanged()
                mOnItemChangeListener?.onItemChange(data[position])
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: FlashSaleInfo) {
       TimeUtils.timeToTime(item.flashSaleBeginTime,"HH:mm:ss", "HH:mm")
        val hours = Date().hours
        // Both times must begin with a two-digit hour; for example "10:00:00" gives 10. A shorter
        // or non-numeric time throws here.
        val beginTime = item.flashSaleBeginTime.subSequence(0, 2).toString().toInt()
        val time = item.flashSaleEndTime.subSequence(0, 2).toString().toInt()
        LogUtils.d("MMMM"+hours+"HOURS"+beginTime+"TIME"+time)
        // With start 10 and end 12, hour 9 shows upcoming, hours 10 through 12 show in progress,
        // and 13 or later shows tomorrow.
        if (hours < beginTime){
            holder.setText(R.id.tv_status,"即将开始")
        }else if (hours >time){
            holder.setText(R.id.tv_status,"明天")
        }else{
            holder.setText(R.id.tv_status,"秒杀中")
        }


        if (mPosition == holder.adapterPosition) {
            holder.setBackgroundResource(R.id.ll_time, R.mipmap.ic_bg_time_checked)
            holder.setTextColor(R.id.tv_time, UIUtils.getColor(R.color.c_e8314c))
            holder.setTextColor(R.id.tv_status, UIUtils.getColor(R.color.c_e8314c))
        } else {
            holder.setBackgroundColor(R.id.ll_time, UIUtils.getColor(R.color.transparent))
            holder.setTextColor(R.id.tv_time, UIUtils.getColor(R.color.c_000000))
            holder.setTextColor(R.id.tv_status, UIUtils.getColor(R.color.c_a2a0a3))
        }
        // "10:00:00" is cut to "10:00"; shorter strings are shown whole.
        if (item.flashSaleBeginTime.length >= 5) {
            holder.setText(R.id.tv_time, item.flashSaleBeginTime.subSequence(0, 5))
        } else {
            holder.setText(R.id.tv_time, item.flashSaleBeginTime)
        }


    }


    interface OnItemChangeListener {
        fun onItemChange(item: FlashSaleInfo)
    }


}
