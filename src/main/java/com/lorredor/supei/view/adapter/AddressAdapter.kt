/*
 * Renders one AddressInfo per item_address row, showing contact, phone, full address and a default
 * flag. Clicks on the delete, edit and choose views go to the adapter's child-click listener
 * rather than to the row click.
 */
package com.lorredor.supei.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lorredor.supei.R
import com.lorredor.supei.model.bean.AddressInfo
import com.evtevex.widget.ExpandCheckBox

class AddressAdapter : BaseQuickAdapter<AddressInfo, BaseViewHolder>(R.layout.item_address) {
    init {
        addChildClickViewIds(R.id.iv_del, R.id.iv_edit,R.id.c_choose_address)
    }

    override fun convert(holder: BaseViewHolder, item: AddressInfo) {
        holder.setText(R.id.tv_contacts, item.deliveryName)
            .setText(R.id.tv_telPhoneNum, item.telPhoneNum)
            .setText(
                R.id.tv_address,
                item.provinceName + item.cityName + item.countyName + item.deliveryAddrInfo
            )

        val ecb=holder.getView<ExpandCheckBox>(R.id.ecb_default)
        // Only the exact string "1" counts as default. Any other value leaves the box unchecked
        // and the mark hidden.
        ecb.setSimpleChecked(item.isDefault=="1")
        holder.setVisible(R.id.tv_default_mark,item.isDefault=="1")

    }
}
