/*
 * Supplies three fixed pages to a pager through FragmentPagerAdapter: gifts, personal center and
 * customer service. getItem creates each page's fragment the first time it is asked for, stores it
 * in a map by position and returns that same instance afterwards. Page count and titles both come
 * from the titles array, so the array order must match the switch in getItem.
 */
package com.fenletro.sdk.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenletro.sdk.ui.fragment.AccountFragment;
import com.fenletro.sdk.ui.fragment.GiftFragment;
import com.fenletro.sdk.ui.fragment.KefuFragment;

import java.util.HashMap;

public class BallContentAdapter extends FragmentPagerAdapter{

    private HashMap<Integer,Fragment> fragments;

    /**
     * The array length is the page count. Index 0, 1 and 2 line up with the fragments created in
     * getItem.
     */
    private final String[] titles = {"礼包","个人中心","客服"};

    private Context mContext;

    public BallContentAdapter(FragmentManager fm,Context ctx) {
        super(fm);
        mContext = ctx;
        initFragments();
    }

    private void initFragments(){
        fragments = new HashMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        // Rebuilds the cache if it is missing, so getItem never dereferences a null map.
        if(fragments == null){
            initFragments();
        }

        Fragment fragment = fragments.get(position);

        // Only positions 0 to 2 create a fragment. Any other position falls through the switch,
        // and null is cached and returned.
        if(fragment == null){
            switch (position){
                case 0:
                    //礼包
                    fragment = new GiftFragment(mContext);
                    break;
                case 1:
                    //个人中心
                    fragment = new AccountFragment(mContext);
                    break;
                case 2:
                    //客服中心
                    fragment = new KefuFragment(mContext);
                    break;
            }

            fragments.put(position,fragment);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }



}
