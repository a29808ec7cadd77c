/*
 * Builds one PeripheralFragment page for each menu child and titles it with the child's title. The
 * constructor keeps only children whose code is non-empty and is neither "54" nor "56". Page
 * positions therefore index this filtered list, not the list the caller passed in.
 */
package com.lantevex.intelligent.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lantevex.intelligent.bean.LoginResultBean;
import com.lantevex.intelligent.fragment.PeripheralFragment;

import java.util.LinkedList;

public class PeripheralAdapter extends FragmentStatePagerAdapter {
    private int selectNum;

    private LinkedList<LoginResultBean.MenusBean.ChildrenBean> childrenBeans = new LinkedList<>();

    public PeripheralAdapter(FragmentManager fm, LinkedList<LoginResultBean.MenusBean.ChildrenBean> childrenBeans, int selectNum) {
        super(fm);
        this.selectNum = selectNum;
        for (LoginResultBean.MenusBean.ChildrenBean bean : childrenBeans) {
            if (TextUtils.isEmpty(bean.getCode())) {
                continue;
            }
            // Menu codes 54 and 56 get no page
            if ("54".equals(bean.getCode()) || "56".equals(bean.getCode())) {
                continue;
            }
            this.childrenBeans.add(bean);
        }
    }

    private static Fragment myFragment;
    private static LoginResultBean.MenusBean.ChildrenBean childrenBean;

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on each call; FragmentStatePagerAdapter calls this only when
        // it needs to build a page.
        return PeripheralFragment.newInstance(childrenBeans.get(position));
    }

    @Override
    public int getCount() {
        return childrenBeans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return childrenBeans.get(position).getTitle();
    }
    @Override
    public int getItemPosition(Object object) {

        // Returning POSITION_NONE makes ViewPager drop and rebuild every page on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
