package com.lorredor.supei.market;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorredor.supei.AppDriver;
import com.lorredor.supei.R;
import com.lorredor.supei.SuPeiApp;
import com.lorredor.supei.model.api.ApiFactory;
import com.lorredor.supei.model.api.ISuPeiApi;
import com.lorredor.supei.model.bean.BaseInfo;
import com.lorredor.supei.model.bean.MarketDataInfo;
import com.lorredor.supei.model.user.UserManager;
import com.lorredor.supei.view.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Steps the market tests share: the main screen, the current user's token, items put up directly. */
final class Market {

    private Market() {
    }

    static ISuPeiApi api() {
        return ApiFactory.getInstance().getSuPeiApi();
    }

    static String token() {
        return UserManager.getInstance(SuPeiApp.getInstance()).getToken();
    }

    /** A 1x1 PNG written to a new file, as a picture picked from the gallery would be. */
    static File picture() throws Exception {
        File f = File.createTempFile("pick", ".png");
        Files.write(f.toPath(), Base64.getDecoder().decode(PNG));
        return f;
    }

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /** Puts up an item as the signed-in user (one picture) and returns its id. */
    static int post(int type, String name, String price) throws Exception {
        MultipartBody.Part part = MultipartBody.Part.createFormData("files", "a.png",
                RequestBody.create(MediaType.parse("image/*"), picture()));
        BaseInfo<?> info = api().marketAdd(token(), type, 1, name, price, "desc of " + name, "1",
                Collections.singletonList(part)).blockingFirst();
        return ((Number) ((java.util.Map<?, ?>) info.data).get("id")).intValue();
    }

    /** The item as the server shows it to the signed-in user now. */
    static MarketDataInfo item(int id) {
        return api().getByMarketId(token(), id).blockingFirst().data;
    }

    /** The main screen after its first load, home tab in front. */
    static Activity main() throws Exception {
        Activity main = AppDriver.start(new Intent(AppDriver.app(), MainActivity.class));
        return AppDriver.run(main, 500);
    }

    /** Home → market → the grid row showing NAME → its detail screen. */
    static Activity detail(String name) throws Exception {
        Activity main = main();
        Activity market = click(main, main.findViewById(R.id.market_btn));
        android.widget.GridView grid = market.findViewById(R.id.market_item_list);
        View row = row(grid, name);
        grid.performItemClick(row, grid.indexOfChild(row), 0);
        return AppDriver.run(market, 1000);
    }

    /** Buys item ID as the signed-in user, paying from the balance; returns the trade's order id. */
    static String buy(int id) {
        java.util.Map<String, Object> q = new java.util.HashMap<>();
        q.put("marketId", id);
        q.put("payType", "03");
        q.put("txnNum", 1);
        return api().submitMarketOrder(token(), q).blockingFirst().data.orderNo;
    }

    /** The user-center tab of MAIN with its "集市" child tab open; returns that tab's view. */
    static View myMarket(Activity main) throws Exception {
        click(main, main.findViewById(R.id.usercenter_tab));
        androidx.fragment.app.Fragment center = ((androidx.fragment.app.FragmentActivity) main)
                .getSupportFragmentManager().findFragmentByTag("usercenter");
        android.widget.AdapterView<?> tabs = center.getView().findViewById(R.id.tab_list);
        tabs.performItemClick(tabs.getChildAt(3), 3, 3);
        AppDriver.run(main, 1000);
        return center.getChildFragmentManager().findFragmentByTag("market").getView();
    }

    /** Clicks VIEW and follows the app until it settles; returns the screen in front. */
    static Activity click(Activity front, View view) throws Exception {
        view.performClick();
        return AppDriver.run(front, 1000);
    }

    /** The first view under ROOT that holds a TextView showing TEXT, climbing to the row of LIST. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (contains(child, text)) return child;
        }
        return null;
    }

    private static boolean contains(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The latest toast's text, also for toasts shown in their own view (ToastUtils). */
    static String toast() {
        return AppDriver.toast();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
