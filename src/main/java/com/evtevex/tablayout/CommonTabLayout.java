/*
 * Lays out a horizontal row of equal-width tab views and, once given fragments, keeps one fragment
 * visible in a container. setTabData copies the tabs and fragments and commits one transaction
 * that adds every fragment and hides all but the current one. It then rebuilds the child views. A
 * tap calls setCurrentTab, which commits a show/hide transaction over the same fragments and
 * repaints. updateTabs reads the shared mTabs and mCurrentTab to set each title color and icon, so
 * it runs after either of them changes.
 */
package com.evtevex.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.evtevex.tablayout.listener.CustomTabEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal tabs (icon above title, or title only). With setTabData(tabs, activity,
 * containerId, fragments) tab i shows fragment i in the container and hides the others; a tap
 * selects its tab.
 */
public class CommonTabLayout extends LinearLayout {

    /**
     * Opaque grey used for the title of every tab except the selected one.
     */
    private static final int UNSELECTED_COLOR = 0xFF666666;

    /**
     * mTabs and mFragments are parallel by index; addAll copies the caller's elements, so later
     * changes to the caller's lists do not reach these.
     */
    private final List<CustomTabEntity> mTabs = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();
    /**
     * Stays null until setTabData; while it is null, setCurrentTab skips the fragment transaction
     * and only repaints the tabs.
     */
    private FragmentActivity mActivity;
    /**
     * Kept across setTabData calls, so a rebuilt row keeps its selection when that index still
     * exists.
     */
    private int mCurrentTab;
    private final int mSelectedColor;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // The selected tab takes the theme's accent color.
        TypedValue accent = new TypedValue();
        // With resolveRefs true, a resolved color lands in accent.data; a theme without
        // colorAccent falls back to black.
        mSelectedColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                ? accent.data : Color.BLACK;
    }

    /**
     * Builds one tab per entity and adds the fragments to the container of the activity, showing
     * only that of the current tab. fragments.get(i) belongs to tabs.get(i).
     */
    public void setTabData(List<? extends CustomTabEntity> tabs, FragmentActivity activity,
                           int containerViewId, List<? extends Fragment> fragments) {
        mTabs.clear();
        mTabs.addAll(tabs);
        mFragments.clear();
        mFragments.addAll(fragments);
        mActivity = activity;
        // Example: current tab 3 with a new list of 2 tabs resets to 0; with 5 tabs it stays 3.
        if (mCurrentTab >= mTabs.size()) {
            mCurrentTab = 0;
        }

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            // Adding every fragment and hiding the rest in one transaction means only the current
            // tab's fragment shows once it commits.
            transaction.add(containerViewId, fragment);
            if (i != mCurrentTab) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();

        // Clearing the old tab views first keeps a second setTabData from appending a second row.
        removeAllViews();
        for (int i = 0; i < mTabs.size(); i++) {
            // Width 0 with weight 1 splits the row evenly, e.g. four tabs each get a quarter.
            addView(createTabView(mTabs.get(i), i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    private LinearLayout createTabView(CustomTabEntity tab, int index) {
        LinearLayout tabView = new LinearLayout(getContext());
        tabView.setOrientation(VERTICAL);
        tabView.setGravity(Gravity.CENTER);
        // Either icon being set makes the tab carry an ImageView, and updateTabs later tells icon
        // tabs apart by their child count.
        boolean hasIcon = tab.getTabSelectedIcon() != 0 || tab.getTabUnselectedIcon() != 0;
        if (hasIcon) {
            // Added before the title, so the icon is child 0 and the title is the last child.
            tabView.addView(new ImageView(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        TextView title = new TextView(getContext());
        title.setText(tab.getTabTitle());
        // Example: an icon tab gets an 11sp title and a text-only tab gets a 15sp one.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, hasIcon ? 11 : 15);
        title.setGravity(Gravity.CENTER);
        tabView.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The lambda captures this tab's index, so a tap selects exactly the tab that was built
        // here.
        tabView.setOnClickListener(v -> setCurrentTab(index));
        return tabView;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount() && i < mTabs.size(); i++) {
            LinearLayout tabView = (LinearLayout) getChildAt(i);
            CustomTabEntity tab = mTabs.get(i);
            boolean selected = i == mCurrentTab;
            tabView.setSelected(selected);
            // Only tabs built with an icon have two children.
            if (tabView.getChildCount() > 1) {
                ImageView icon = (ImageView) tabView.getChildAt(0);
                int iconRes = selected ? tab.getTabSelectedIcon() : tab.getTabUnselectedIcon();
                // A 0 resource clears the image, so a tab with only a selected icon shows no icon
                // while unselected.
                if (iconRes != 0) {
                    icon.setImageResource(iconRes);
                } else {
                    icon.setImageDrawable(null);
                }
            }
            // The title is at index 1 when the tab has an icon and at index 0 when it has none.
            TextView title = (TextView) tabView.getChildAt(tabView.getChildCount() - 1);
            title.setTextColor(selected ? mSelectedColor : UNSELECTED_COLOR);
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    /**
     * Selects the tab and shows its fragment.
     */
    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        if (mActivity != null && !mFragments.isEmpty()) {
            FragmentTransaction transaction = mActivity.getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < mFragments.size(); i++) {
                Fragment fragment = mFragments.get(i);
                // Exactly the fragment at currentTab is shown and every other one is hidden,
                // whatever was visible before.
                if (i == currentTab) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
            transaction.commit();
        }
        // Runs even without fragments, so the tab colors and icons follow the selection either
        // way.
        updateTabs();
    }
}
