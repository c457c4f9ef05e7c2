/*
 * Edits one delivery address: a routed id of 0 creates a new one, and any other id loads and
 * updates an existing record. onCreate lets ARouter fill id and switches the title and buttons for
 * edit mode. It then wires the area picker and the save and update buttons, and finally calls
 * executeMallAddrId(id). The shared field data stays null until an event_area EventBus event
 * delivers a picked AddressEntity or the presenter's type 1 callback builds one from dAddressInfo.
 * Both buttons refuse to submit before that, and callback types 0 and 2 close the screen.
 */
package com.lorredor.supei.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.apkfuns.logutils.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.lorredor.supei.R
import com.lorredor.supei.model.entity.AddressEntity
import com.lorredor.supei.presenter.AddressAddPresenter
import com.evtevex.iconitemview.IconItemView
import com.evtevex.presenter.model.CommonEvent
import com.evtevex.presenter.presenter.CreatePresenter
import com.evtevex.presenter.view.BaseActivity
import com.evtevex.titleview.TitleView
import com.evtevex.widget.ExpandCheckBox
import org.greenrobot.eventbus.Subscribe

/**
 * 新增或修改地址
 */
@CreatePresenter(AddressAddPresenter::class)
class AddressAddActivity : BaseActivity<AddressAddPresenter>(), AddressAddPresenter.IAddressAddView {

    // 由路由参数 "id" 注入
    @JvmField
    var id: Int = 0
    /**
     * Holds the region data plus the form values copied in on submit. A null value means no area
     * is known yet, which blocks both save and update.
     */
    var data: AddressEntity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the id check below, because this call copies the "id" extra into id.
        // Without it the screen would always open in add mode.
        ARouter.getInstance().inject(this)
        if (id != 0){//编辑状态
            findViewById<TitleView>(R.id.title_view).setTitleText("修改地址")
            findViewById<TextView>(R.id.tv_save).visibility = View.GONE
            findViewById<TextView>(R.id.tv_update).visibility = View.VISIBLE
        }
        findViewById<IconItemView>(R.id.iiv_address).setOnClickListener {
            AreaActivity.jumpTo()
        }
        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // Checks run in a fixed order (area, detail, name, phone) and stop at the first empty
            // value, so only one toast is shown. Text already read stays in data even when a later
            // check fails.
            if (data ==null){
                showToast("请选择地址")
                return@setOnClickListener
            }
            data!!.deliveryAddrInfo = findViewById<EditText>(R.id.et_address_detail).getEditableText().toString()
            if (TextUtils.isEmpty(data!!.deliveryAddrInfo)){
                showToast("请输入详细地址")
                return@setOnClickListener
            }
            data!!.deliveryName = findViewById<EditText>(R.id.et_name).getEditableText().toString()
            if (TextUtils.isEmpty(data!!.deliveryName)){
                showToast("请输入联系人姓名")
                return@setOnClickListener
            }
            data!!.telPhoneNum = findViewById<EditText>(R.id.et_phone).getEditableText().toString()
            if (TextUtils.isEmpty(data!!.telPhoneNum)){
                showToast("请输入联系电话")
                return@setOnClickListener
            }
            // Any checked id other than rb_male gives sex "1", and that includes no selection
            // (-1). Only rb_male gives "0".
            if(findViewById<RadioGroup>(R.id.rg_sex).checkedRadioButtonId != R.id.rb_male){
                data!!.sex = "1"
            }else{
                data!!.sex = "0"
            }
            if (findViewById<ExpandCheckBox>(R.id.cb_address_default).isChecked == true){
                data!!.isDefault = "1"
            }else{
                data!!.isDefault =  "0"
            }
            // In add mode the id inside data is 0, because onEvent copies the routed id into it.
            mPresenter.executeAddressAdd(data!!)
        }

        // Uses the same validation and field mapping as the save button, but sends data to
        // executeAddressUpdate instead. Edit mode shows this button and hides tv_save.
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            if (data ==null){
                showToast("请选择地址")
                return@setOnClickListener
            }
            data!!.deliveryAddrInfo = findViewById<EditText>(R.id.et_address_detail).getEditableText().toString()
            if (TextUtils.isEmpty(data!!.deliveryAddrInfo)){
                showToast("请输入详细地址")
                return@setOnClickListener
            }
            data!!.deliveryName = findViewById<EditText>(R.id.et_name).getEditableText().toString()
            if (TextUtils.isEmpty(data!!.deliveryName)){
                showToast("请输入联系人姓名")
                return@setOnClickListener
            }
            data!!.telPhoneNum = findViewById<EditText>(R.id.et_phone).getEditableText().toString()
            if (TextUtils.isEmpty(data!!.telPhoneNum)){
                showToast("请输入联系电话")
                return@setOnClickListener
            }
            if(findViewById<RadioGroup>(R.id.rg_sex).checkedRadioButtonId != R.id.rb_male){
                data!!.sex = "1"
            }else{
                data!!.sex = "0"
            }
            if (findViewById<ExpandCheckBox>(R.id.cb_address_default).isChecked == true){
                data!!.isDefault = "1"
            }else{
                data!!.isDefault =  "0"
            }
            mPresenter.executeAddressUpdate(data!!)
        }
        // Runs in both modes, including with id 0 when adding.
        mPresenter.executeMallAddrId(id)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_address_add;
    }

    override fun onInitImmersionBar() {
        ImmersionBar.with(this).titleBar(findViewById(R.id.title_view)).statusBarDarkFont(true).init()
    }

    @Subscribe
    fun onEvent(event: CommonEvent<*>) {
        LogUtils.i("onEvent:" + event.what)
        when (event.what) {
            "event_area" -> {
                // A newly picked area replaces data as a whole and discards any entity built from
                // the loaded record. Only areaText is displayed; the other fields are kept for
                // submit.
                data = event.data as AddressEntity
                data!!.id = id // the picked area carries no id; keep the edited address's (0 when adding)
                findViewById<TextView>(R.id.tv_address_base).text = data!!.areaText
            }
        }
    }

    override fun usedEventBus(): Boolean {
        return true
    }

    override fun onExecuteAddressAdd(type: Int) {
        when(type){
            // Types 0 and 2 close the screen, type 1 fills the form from mPresenter.dAddressInfo,
            // and any other type does nothing.
            0,2 -> finish()
            1 -> {
                val dAddressInfo = mPresenter.dAddressInfo
                // Missing parts become empty strings. For example, province "P", a null city and
                // county "C" display as "PC".
                findViewById<TextView>(R.id.tv_address_base).text =  (dAddressInfo?.provinceName ?: "") + (dAddressInfo?.cityName ?: "") + (dAddressInfo?.countyName ?: "")
                findViewById<EditText>(R.id.et_address_detail).setText( dAddressInfo?.deliveryAddrInfo)
                findViewById<EditText>(R.id.et_name).setText( dAddressInfo?.deliveryName)
                // A null address or a null sex counts as "0" and checks rb_male. Any other value
                // checks rb_female, which mirrors the mapping used on submit.
                var sex =  dAddressInfo?.sex ?: "0"
                if (sex == "0"){
                    findViewById<RadioGroup>(R.id.rg_sex).check(R.id.rb_male)
                }else{
                    findViewById<RadioGroup>(R.id.rg_sex).check(R.id.rb_female)
                }
                findViewById<EditText>(R.id.et_phone).setText( dAddressInfo?.telPhoneNum)
                // This parses as (isDefault ?: "0") == "1", so a null address leaves the box
                // unchecked.
                findViewById<ExpandCheckBox>(R.id.cb_address_default).setChecked(dAddressInfo?.isDefault ?: "0" == "1")
                // A fresh entity is built so that an update works without picking the area again.
                // It carries the shown area text, the three region ids (empty when missing) and
                // the record id (0 when missing). Contact fields are not copied here, since submit
                // reads them from the form again.
                data = AddressEntity()
                data!!.areaText = findViewById<TextView>(R.id.tv_address_base).text.toString()
                data!!.provinceId =  dAddressInfo?.provinceId ?: ""
                data!!.cityId =  dAddressInfo?.cityId ?: ""
                data!!.countyId =  dAddressInfo?.countyId ?: ""
                data!!.id = dAddressInfo?.id ?: 0
            }
        }
    }

    companion object {
        /**
         * Route path shared by both jumpTo overloads.
         */
        const val ADDRESSADDACTIVITY = "/SuiPei/AddressAddActivity"

        @JvmStatic
        fun jumpTo() {
            val postcard: Postcard =
                ARouter.getInstance().build(ADDRESSADDACTIVITY)
            postcard.navigation()
        }

        @JvmStatic
        fun jumpTo(id: Int) {
            LogUtils.d("MMMMMMM"+id+"IIIIDD")
            val postcard: Postcard =
                ARouter.getInstance().build(ADDRESSADDACTIVITY).withInt("id",id);
            postcard.navigation()
        }
    }
}
