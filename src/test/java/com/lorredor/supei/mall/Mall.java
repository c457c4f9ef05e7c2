package com.lorredor.supei.mall;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorredor.supei.AppDriver;
import com.lorredor.supei.R;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.bean.AddressInfo;
import com.lorredor.supei.model.bean.Goods;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.MainActivity;
import com.lorredor.supei.view.activity.MallMainActivity;
import com.lorredor.supei.view.activity.order.MallOrderSubmitActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Ways into the mall as a user takes them, and reads of the signed-in user's mall state on the server. */
final class Mall {

    private Mall() {
    }

    /** The main screen of the signed-in user, home page loaded. */
    static Activity main() throws Exception {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        return AppDriver.run(main, 1000);
    }

    /** The mall, opened from the home page's mall entry, its home tab loaded. */
    static Activity open() throws Exception {
        Activity main = main();
        main.findViewById(R.id.mall_btn).performClick();
        Activity mall = AppDriver.run(main, 1000);
        assertEquals(MallMainActivity.class, mall.getClass());
        return mall;
    }

    /** Lets ACTIVITY run until it shows TEXT (5 s of its clock at most; a loaded machine answers late). */
    static void await(Activity activity, String text) throws Exception {
        for (int t = 0; t < 5000 && !AppDriver.texts(activity).contains(text); t += 200) {
            AppDriver.run(activity, 200);
        }
    }

    /** Taps tab INDEX (0 home, 1 cart, 2 my) of the mall's bottom bar. */
    static void tab(Activity mall, int index) throws Exception {
        ViewGroup tabs = mall.findViewById(R.id.ctl_menu);
        tabs.getChildAt(index).performClick();
        AppDriver.run(mall, 800);
    }

    /** The row view at POSITION of the list with id LIST. */
    static View row(View root, int list, int position) {
        RecyclerView rv = root.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is shown", holder);
        return holder.itemView;
    }

    /** Taps the shown TextView whose text is TEXT. */
    static void click(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        assertNotNull("\"" + text + "\" is shown", v);
        v.performClick();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The goods handed to the order submission screen (what it was opened with). */
    static List<Goods> ordered(Activity submit) {
        assertEquals(MallOrderSubmitActivity.class, submit.getClass());
        List<Goods> goods = new Gson().fromJson(submit.getIntent().getStringExtra("mallCartData"),
                new TypeToken<List<Goods>>() { }.getType());
        List<Goods> checked = new ArrayList<>();
        for (Goods g : goods) {
            if (g.isChecked) {
                checked.add(g);
            }
        }
        return checked;
    }

    private static String token() {
        return UserManager.getInstance(AppDriver.app()).getToken();
    }

    /** The signed-in user's cart on the server: goods id → number. */
    static Map<Integer, Integer> cart() {
        Map<Integer, Integer> out = new HashMap<>();
        for (Goods g : ApiFactory.getInstance().getSuPeiApiV1().getCart(token()).blockingFirst().data) {
            out.put(g.goodsId, Integer.parseInt(g.number));
        }
        return out;
    }

    /** Puts goods in the signed-in user's cart through the app's API, as the detail screen does. */
    static void addToCart(int goodsId, int number) {
        Map<String, String> params = new HashMap<>();
        params.put("goodsId", String.valueOf(goodsId));
        params.put("number", String.valueOf(number));
        ApiFactory.getInstance().getSuPeiApiV1().mallCartAdd(token(), params).blockingFirst();
    }

    /** The signed-in user's addresses on the server. */
    static List<AddressInfo> addresses() {
        return ApiFactory.getInstance().getSuPeiApiV1().mallAddr(token()).blockingFirst().getData();
    }

    /** The signed-in user's search history on the server. */
    static List<String> history() {
        return ApiFactory.getInstance().getSuPeiApi().mallHistory(token()).blockingFirst().data;
    }
}
