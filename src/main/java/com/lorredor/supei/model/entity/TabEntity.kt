/*
 * Adapts a title and two icon ids to the tab layout's CustomTabEntity interface, and gives an
 * empty content string.
 */
package com.lorredor.supei.model.entity

import com.evtevex.tablayout.listener.CustomTabEntity

class TabEntity : CustomTabEntity {
    /**
     * The no-argument constructor leaves this unset, so getTabTitle throws until something assigns
     * a title.
     */
    lateinit var title: String
    var selectedIconId: Int = 0
    var unSelectedIconId: Int = 0

    constructor()
    constructor(title: String) {
        this.title = title
    }

    constructor(title: String, selectedIconId: Int, unSelectedIconId: Int) {
        this.title = title
        this.selectedIconId = selectedIconId
        this.unSelectedIconId = unSelectedIconId
    }

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIconId
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIconId
    }

    override fun getTabContent(): String {
        return ""
    }

}
