package com.evtevex.tablayout.listener;

/**
 * One tab of a CommonTabLayout.
 */
public interface CustomTabEntity {

    String getTabTitle();

    /**
     * Icon resource shown while the tab is selected; 0 for none.
     */
    int getTabSelectedIcon();

    /**
     * Icon resource shown while the tab is not selected; 0 for none.
     */
    int getTabUnselectedIcon();

    String getTabContent();
}
