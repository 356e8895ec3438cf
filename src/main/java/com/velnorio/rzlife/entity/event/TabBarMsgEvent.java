/*
 * Carries either a badge count or an icon URL and title for one tab position; only the count
 * constructor sets hiding and margin.
 */
package com.velnorio.rzlife.entity.event;

public class TabBarMsgEvent {

    public int num;
    public int leftMargin;
    public boolean isHide;
    public int position;
    public String iconUrl;
    public String title;

    public TabBarMsgEvent(int position, int num) {
        this.position = position;
        this.num = num;
        // A count of zero or below hides the badge; only position 2 gets a left margin of -10.
        this.isHide = num <= 0;
        if(position == 2) {
            leftMargin = -10;
        } else {
            leftMargin = 0;
        }
    }

    public TabBarMsgEvent(int position, String iconUrl, String title) {
        this.position = position;
        this.iconUrl = iconUrl;
        this.title = title;
    }
}
