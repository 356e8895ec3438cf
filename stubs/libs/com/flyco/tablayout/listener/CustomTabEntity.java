package com.flyco.tablayout.listener;

/**
 * Stand-in for FlycoTabLayout's listener.CustomTabEntity: one CommonTabLayout tab's title and
 * its selected/unselected icon resources.
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
