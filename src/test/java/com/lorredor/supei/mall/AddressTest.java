/*
 * Robolectric tests of the mall's delivery addresses, driving the screens as a user taps them and
 * checking what the server stored through Mall.addresses. The list screen is reached from the
 * mall's tab 2. The add helper opens the form from the list's add button, picks an area level by
 * level through pickArea, fills in detail, name and phone, and saves. Mall.click finds a shown
 * TextView by its exact text, so each area level is tapped only after the screen has run long
 * enough to show it. Each test signs in first, since the server reads use the signed-in user's
 * token.
 */
package com.lorredor.supei.mall;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.evtevex.widget.ExpandCheckBox;
import com.lorredor.supei.Accounts;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.AppTest;
import com.lorredor.supei.R;
import com.lorredor.supei.model.bean.AddressInfo;
import com.lorredor.supei.view.activity.AddressActivity;
import com.lorredor.supei.view.activity.AddressAddActivity;
import com.lorredor.supei.view.activity.AreaActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J20 delivery addresses: list, add with the area picker, edit, delete, one default. */
public class AddressTest extends AppTest {

    /** The address list, opened from the mall's "my" tab. */
    private static Activity list() throws Exception {
        Activity mall = Mall.open();
        Mall.tab(mall, 2);
        // The tab's content sits in fl_container, so the address entry is looked up within it.
        mall.findViewById(R.id.fl_container).findViewById(R.id.iiv_my_address).performClick();
        Activity list = AppDriver.run(mall, 1000);
        // The entry tap must start the address list; any other screen in front fails here.
        assertEquals(AddressActivity.class, list.getClass());
        return list;
    }

    /** Picks 陕西省 → CITY → COUNTY on the area screen and taps 完成; returns the add screen. */
    private static Activity pickArea(Activity add, String city, String county) throws Exception {
        add.findViewById(R.id.iiv_address).performClick();
        Activity area = AppDriver.run(add, 800);
        assertEquals(AreaActivity.class, area.getClass());
        Mall.click(area, "陕西省");
        // The next level's names show only after the previous tap has been handled, so the screen
        // runs between taps. A tap on a name not yet shown fails the assertNotNull in Mall.click.
        AppDriver.run(area, 800);
        Mall.click(area, city);
        AppDriver.run(area, 800);
        Mall.click(area, county);
        AppDriver.run(area, 300);
        Mall.click(area, "完成");
        AppDriver.run(area, 300);
        // With all three levels picked, 完成 closes the area screen; the add form passed in is
        // returned as it stands.
        assertTrue(area.isFinishing());
        return add;
    }

    private static void fill(Activity add, String detail, String name, String phone) {
        ((EditText) add.findViewById(R.id.et_address_detail)).setText(detail);
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_phone)).setText(phone);
    }

    /** Adds an address through the list's add button; returns the list again. */
    private static Activity add(Activity list, String name, boolean makeDefault) throws Exception {
        list.findViewById(R.id.tv_add_address).performClick();
        // The add form is the screen started by the add button; this helper always picks 西安市 then
        // 雁塔区.
        Activity add = pickArea(AppDriver.run(list, 800), "西安市", "雁塔区");
        fill(add, "科技路1号", name, "13912345678");
        if (makeDefault) {
            // One tap toggles the default box, asking for this address to be the default.
            add.findViewById(R.id.cb_address_default).performClick();
        }
        add.findViewById(R.id.tv_save).performClick();
        AppDriver.run(add, 1000);
        // A saved address closes the form; a refused one leaves it open and fails here.
        assertTrue(add.isFinishing());
        return list;
    }

    @Test
    public void addAnAddressWithTheAreaPickedLevelByLevel() throws Exception {
        Accounts.signedIn();
        Activity list = list();
        list.findViewById(R.id.tv_add_address).performClick();
        Activity add = AppDriver.run(list, 800);
        assertEquals(AddressAddActivity.class, add.getClass());
        pickArea(add, "咸阳市", "秦都区");
        // The base line joins the province, city and county names with nothing between them.
        assertEquals("陕西省咸阳市秦都区", ((TextView) add.findViewById(R.id.tv_address_base)).getText().toString());
        fill(add, "人民路8号", "张三", "13912345678");
        add.findViewById(R.id.rb_female).performClick();
        add.findViewById(R.id.tv_save).performClick();
        AppDriver.run(add, 1000);
        assertTrue(add.isFinishing());

        List<AddressInfo> saved = Mall.addresses();
        assertEquals(1, saved.size());
        AddressInfo a = saved.get(0);
        assertEquals("张三", a.getDeliveryName());
        // The stored ids are those of the picked city and county, compared against fixed values.
        assertEquals("6104", a.getCityId());
        assertEquals("610402", a.getCountyId());
        // Tapping the female button stores sex as the string "1".
        assertEquals("1", a.getSex());
        assertEquals("1", a.isDefault()); // the first address is the default
        String shown = AppDriver.texts(list);
        // A row shows the name and phone on two lines, and the full address as the base line
        // followed by the detail.
        assertTrue(shown, shown.contains("张三\n13912345678") && shown.contains("陕西省咸阳市秦都区人民路8号"));
    }

    @Test
    public void editAnAddressFromTheList() throws Exception {
        Accounts.signedIn();
        Activity list = add(list(), "李四", false);
        // Mall.row measures and lays out the list at 1080 by at most 20000 pixels before fetching
        // the holder at position 0, and fails if no row is there.
        Mall.row(list.getWindow().getDecorView(), R.id.rv_address, 0).findViewById(R.id.iv_edit).performClick();
        Activity edit = AppDriver.run(list, 1000);
        assertEquals(AddressAddActivity.class, edit.getClass());
        assertEquals("李四", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        assertEquals("陕西省西安市雁塔区", ((TextView) edit.findViewById(R.id.tv_address_base)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("李四四");
        // An opened address is saved through the update button, not the save button.
        edit.findViewById(R.id.tv_update).performClick();
        AppDriver.run(edit, 1000);
        assertTrue(edit.isFinishing());
        assertEquals("李四四", Mall.addresses().get(0).getDeliveryName());
        // The update changes the one stored record instead of adding another.
        assertEquals(1, Mall.addresses().size());
        assertTrue(AppDriver.texts(list).contains("李四四"));
    }

    @Test
    public void onlyOneAddressIsDefaultAndDeletingTheDefaultPassesItOn() throws Exception {
        Accounts.signedIn();
        Activity list = add(list(), "王一", false);
        add(list, "王二", true);
        List<AddressInfo> saved = Mall.addresses();
        // 王二 was added as the default, so 王一 loses it: only one stored address holds "1".
        assertEquals("0", saved.get(0).isDefault());
        assertEquals("1", saved.get(1).isDefault());
        assertFalse(((ExpandCheckBox) Mall.row(list.getWindow().getDecorView(), R.id.rv_address, 0).findViewById(R.id.ecb_default)).isChecked());
        assertTrue(((ExpandCheckBox) Mall.row(list.getWindow().getDecorView(), R.id.rv_address, 1).findViewById(R.id.ecb_default)).isChecked());

        // Deleting row 1, the default, makes a server call, so the screen runs for a second before
        // the server is read.
        Mall.row(list.getWindow().getDecorView(), R.id.rv_address, 1).findViewById(R.id.iv_del).performClick();
        AppDriver.run(list, 1000);
        saved = Mall.addresses();
        assertEquals(1, saved.size());
        assertEquals("王一", saved.get(0).getDeliveryName());
        // The remaining address becomes the default.
        assertEquals("1", saved.get(0).isDefault());
        String shown = AppDriver.texts(list);
        assertTrue(shown, shown.contains("王一") && !shown.contains("王二"));
    }

    @Test
    public void incompleteFormsAndAreasAreRefused() throws Exception {
        Accounts.signedIn();
        Activity list = list();
        list.findViewById(R.id.tv_add_address).performClick();
        Activity add = AppDriver.run(list, 800);
        // Saving with no area picked is refused before any field is read, and the area toast shows
        // at once.
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        // the area screen wants all three levels
        add.findViewById(R.id.iiv_address).performClick();
        Activity area = AppDriver.run(add, 800);
        Mall.click(area, "北京市");
        AppDriver.run(area, 800);
        // Only the province is picked, so 完成 is refused with a toast and the area screen stays
        // open.
        Mall.click(area, "完成");
        assertEquals("请选择完整的省市区!", ShadowToast.getTextOfLatestToast());
        assertFalse(area.isFinishing());
        // The unfinished area screen is closed by hand so that pickArea can open a fresh one from
        // the form.
        area.finish();

        pickArea(add, "西安市", "未央区");
        // Each fill sets all three fields with one left empty. Together they show the order of the
        // checks: detail, then name, then phone.
        fill(add, "", "赵六", "13912345678");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        fill(add, "凤城路", "", "13912345678");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        fill(add, "凤城路", "赵六", "");
        add.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());

        // the server refuses a malformed phone number: nothing is stored, the form stays open
        fill(add, "凤城路", "赵六", "12345");
        // A five-digit phone passes the form's own checks, so the refusal comes only after the
        // request; the screen runs 800 ms for the answer.
        add.findViewById(R.id.tv_save).performClick();
        AppDriver.run(add, 800);
        assertFalse(add.isFinishing());
        // No address reaches the server for this user.
        assertEquals(0, Mall.addresses().size());
    }
}
