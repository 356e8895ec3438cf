/*
 * Supplies a FragmentPagerAdapter with one PictureFragment for each path in a list, and passes the
 * same download flag to every fragment it creates.
 */
package com.velnorio.picturebrowser;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PicturePagerAdapter extends FragmentPagerAdapter {

    private ArrayList<String> mPictureList;
    private boolean canDownload;

    public PicturePagerAdapter(FragmentManager fm, ArrayList<String> mDatas, boolean canDownload) {
        super(fm);
        // A null list is replaced with an empty one, so getCount returns 0 instead of throwing.
        mPictureList = mDatas != null ? mDatas : new ArrayList<String>();
        this.canDownload = canDownload;
    }

    public void setPictureList(ArrayList<String> mPictureList) {
        // Replaces the list that getItem and getCount read, again turning null into an empty list.
        this.mPictureList = mPictureList != null ? mPictureList : new ArrayList<String>();
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below getCount, or ArrayList.get throws.
        return PictureFragment.newInstance(mPictureList.get(position), canDownload);
    }

    @Override
    public int getCount() {
        return mPictureList.size();
    }
}
