/*
 * Shows a list of images in a ViewPager, with an optional row of dots along the bottom, and can
 * advance pages automatically through ViewPagerHelper. The constructor reads the auto-scroll and
 * dot flags from XML attributes. setDataList then stores the data and builds the pager and the dot
 * row. updateView fills the pager with one ImageView per entry, loading each through Glide by the
 * chosen type, rebuilds the dots and starts the helper. On each page change, the listener tells
 * the helper the new position and moves the selected dot. Call order matters: set flags, then
 * setDataList, then updateView.
 */
package com.lantevex.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.lantevex.utils.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的ViewPager
 */
public class AutoScrollView extends FrameLayout implements View.OnClickListener {
    
    //上下文
    private Context mContext;
    
    //控件需要
    //条目布局
    private List<View> mViewList;
    //数据集合
    private List<Object> mDataList;
    
    //适配器
    private MyPagerAdapter mPagerAdapter;
    //轮播辅助
    private ViewPagerHelper mRollHelper;
    
    //轮播控件
    private ViewPager mViewPager;
    //点布局
    private LinearLayout mDotLayout;
    
    /**
     * Index of the dot that onPageSelected last marked as selected, so it can be unselected on the
     * next change. updateView resets it to 0 together with the rebuilt dots, matching the first
     * dot it selects.
     */
    private int mBofPosition;//上次选中的点

    
    //控件布局参数
    private FrameLayout.LayoutParams mDotLayoutParams;
    private LinearLayout.LayoutParams mDotParams;
    private FrameLayout.LayoutParams mViewPagerParams;
    private ViewPager.LayoutParams mImageParams;            //控件在ViewPager 参数设置
    
    //属性，是否自动轮播
    private boolean isAutoScroll;
    //是否显示点提示
    private boolean isShowDot;

    /**
     * Chooses how updateView reads each entry of mDataList. It stays null if only the one-argument
     * setDataList is called, and null falls to the last branch, which treats entries as file
     * paths.
     */
    private ImageLoadType type;
    public enum ImageLoadType {
        LOCAL, NET, DRWABLE
    }

    //属性设置
    public void setIsAutoScroll(boolean isAutoScroll) {
        this.isAutoScroll = isAutoScroll;
    }
    
    public void setIsShowDot(boolean isShowDot) {
        this.isShowDot = isShowDot;
    }
    
    /**
     * Must run before updateView, since initView creates the ViewPager, adapter and mViewList that
     * updateView fills. setIsShowDot must come earlier still, because initView creates the dot row
     * only when isShowDot is true.
     */
    public void setDataList(List<Object> dataList,ImageLoadType type) {
        mDataList = dataList;
        this.type = type;
        initView();
    }
    /**
     * Leaves type as it was, so without an earlier two-argument call the entries are loaded as
     * file paths.
     */
    public void setDataList(List<Object> dataList) {
        mDataList = dataList;
        initView();
    }
    
    public AutoScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public AutoScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.AutoScrollViewPager, defStyleAttr, 0);
        //获取是否自动轮播，默认是true
        isAutoScroll = a.getBoolean(R.styleable.AutoScrollViewPager_autoscroll, true);
        //获取是否显示点，默认是true
        isShowDot = a.getBoolean(R.styleable.AutoScrollViewPager_show_navgation_dot, true);
        // The reads must come before recycle, since a TypedArray cannot be used once it is
        // returned.
        a.recycle();
    }
    
    private void initView() {

        mViewList = new ArrayList<>();
        
        mImageParams = new ViewPager.LayoutParams();
        mImageParams.width = ViewPager.LayoutParams.WRAP_CONTENT;
        mImageParams.height = ViewPager.LayoutParams.WRAP_CONTENT;

        // Dots are square, because the five_dp size is used for both width and height; setMargins
        // takes pixels, so the 5-pixel side margins are not scaled by density.
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.five_dp);
        mDotParams = new LinearLayout.LayoutParams(height, height);
        //LayoutParams.WRAP_CONTENT容易变形
        mDotParams.setMargins(5, 0, 5, 0);                                                          //左上右下
        // -1 is MATCH_PARENT, so the pager fills this FrameLayout.
        mViewPagerParams = new FrameLayout.LayoutParams(-1, -1);
        
        mPagerAdapter = new MyPagerAdapter(mViewList);
        mViewPager = new ViewPager(mContext);
        mViewPager.setLayoutParams(mViewPagerParams);
        mViewPager.setAdapter(mPagerAdapter);
        
        mViewPager.addOnPageChangeListener(new MyPagerOnScrollChangeListener());

        addView(mViewPager);
        
        if (isShowDot) {
            //底部有点击事件时，可将属性isShowDot设为false，不显示底部的点
            int height2 = mContext.getResources().getDimensionPixelOffset(R.dimen.twenty_dp);
            mDotLayoutParams = new FrameLayout.LayoutParams(ViewPager.LayoutParams.WRAP_CONTENT, height2);
            mDotLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            //layout_gravity 用来控制外部元素的对齐方式

            mDotLayout = new LinearLayout(mContext);
            mDotLayout.setLayoutParams(mDotLayoutParams);
            mDotLayout.setOrientation(LinearLayout.HORIZONTAL);
            mDotLayout.setGravity(Gravity.CENTER);
            
            // Added after the ViewPager, so FrameLayout draws the dot row on top of the pages,
            // centred at the bottom.
            addView(mDotLayout);
        }

    }
    
    /**
     * 更新布局及数据
     */
    public void updateView(int startPosition) {
        // Dots are rebuilt on every update. Image views are reused by index and extra ones are
        // dropped when the list shrinks, so the page count matches the data list size.
        if (mDotLayout!= null){
            mDotLayout.removeAllViews();
            mBofPosition = 0;
        }
        //容错
        if (mViewList != null) {

            int aValue_1 = mDataList.size();                          //获得集合数据，本次集合中含有图片顺序
            int aValue_2 = mViewList.size();                          //获得当前界面，需要放进轮播器中控件

            // Example: with 3 existing views and 5 entries, indexes 0-2 reuse views and 3-4 create
            // new ones; with 5 views and 3 entries, 0-2 are reused and the while loop below drops
            // the last two.
            for (int i = 0; i < aValue_1; i++) {

                ImageView mImageView;
                if (i < aValue_2) {                                         //条目小于布局条目
                    mImageView = (ImageView) mViewList.get(i);              //那么直接套用
                } else {                                                    //否则证明是第一次，那么先创建后设置
                    mImageView = new ImageView(mContext);
                    mImageView.setLayoutParams(mImageParams);               //设置控件的，布局规则

                    mViewList.add(mImageView);                              //为了多出来的数据，再次使用
                }

                mImageView.setScaleType(ImageView.ScaleType.FIT_XY);    //拉伸填满
                mImageView.setOnClickListener(AutoScrollView.this);     //控件添加点击，去重写的点击，去处理点击事件
                // Entries must match the type or the cast throws ClassCastException. DRWABLE
                // expects Integer resource ids and NET expects Strings. Every other case,
                // including a null type, expects String file paths.
                if (type == ImageLoadType.DRWABLE) {
                    int aImageID = (Integer) mDataList.get(i);              //从集合中提取出资源ID
                    Glide.with(mContext).load(aImageID).into(mImageView);   //去加载并给控件，设值
                } else if (type == ImageLoadType.NET) {
                    String aImageID = (String) mDataList.get(i);              //从集合中提取出图片地址

                    Glide.with(mContext).load(aImageID).into(mImageView);   //去加载并给控件，设值
                } else {
                    String aImageID = (String) mDataList.get(i);              //从集合中提取出文件路径
                    Glide.with(mContext).load(Uri.fromFile(new File(aImageID))).into(mImageView);   //去加载并给控件，设值
                }

                //动态设置小点数目
                if (isShowDot) {
                    ImageView mImageView2 = new ImageView(mContext);                     //创建小点
                    mImageView2.setImageResource(R.drawable.dot_small);                //给小点设值
                    mImageView2.setLayoutParams(mDotParams);                                //给小点设置布局


                    if (i == 0) {                                                      //第一个始终为选中状态，需要处理
                        mImageView2.setSelected(true);
                    }
                    mDotLayout.addView(mImageView2);                                       //布局添加小点。默认显示setSelected(false)

                }

            }
            while (mViewList.size() > aValue_1) {
                mViewList.remove(mViewList.size() - 1);
            }
            // Makes the adapter re-ask getItemPosition, which reports views trimmed above as
            // POSITION_NONE so the ViewPager removes them.
            mPagerAdapter.notifyDataSetChanged();
            // onPageSelected calls mRollHelper, so it must exist before the current item is set.
            mRollHelper = new ViewPagerHelper(mViewPager, mPagerAdapter);
            mRollHelper.setAutoScroll(isAutoScroll);
            setCurrentItem(startPosition);
            // Starts the timer only when auto-scroll is on and there are at least two pages;
            // ViewPagerHelper checks both.
            mRollHelper.autoScroll();                                                                   //轮播
        }
    }

    public void setCurrentItem(int index) {
        mViewPager.setCurrentItem(index);
    }

    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    /**
     * 点击事件由子类重写处理；子类不需要点击事件时，不需要重写即可。
     */
    @Override
    public void onClick(View v) {
        
    }
    
    
    /**
     * 适配器
     */
    private class MyPagerAdapter extends PagerAdapter {

        private List<View> viewList;

        public MyPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        /**
         * instantiateItem returns the page view itself as the key, so an identity comparison is
         * enough.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Reused views keep their index after notifyDataSetChanged, while views no longer in the
         * list get POSITION_NONE and are destroyed.
         */
        @Override
        public int getItemPosition(Object object) {
            int index = viewList.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are the ImageViews held in mViewList, not copies. destroyItem detaches each
            // one from the container, which lets the same view be added again when its page comes
            // back.
            View view = viewList.get(position);
            container.addView(view);

            return view;
        }
    }

    /**
     * 监听器
     */
    private class MyPagerOnScrollChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {          //需要修改点，与轮播辅助方法

            // The helper records the position and restarts its three-second timer, so a manual
            // swipe delays the next automatic move.
            mRollHelper.setPagerChangeEvent(position);      //轮播

            if (isShowDot) {
                View mView1 = mDotLayout.getChildAt(position);                  //本次选中的点
                // Relies on the dot row holding one dot per data entry, as updateView builds it;
                // with fewer dots, getChildAt returns null for the missing indexes.
                for (int i = 0; i < mDataList.size(); i++) {
                    ImageView mImageView = (ImageView) mDotLayout.getChildAt(i);
                    mImageView.setBackgroundResource(R.drawable.dot_small);     //先把所有点重置一遍
                }
                View mView2 = mDotLayout.getChildAt(mBofPosition);               //上次选中的点
                // The current dot is selected before the previous one is cleared. When both are
                // the same index, as on the first page after an update, the later
                // setSelected(false) wins, and only the dot_select background marks it as current.
                mView1.setSelected(true);                                       //设置选中
                mView2.setSelected(false);                                      //设置未选中

                mView1.setBackgroundResource(R.drawable.dot_select);
                //Glide 是异步加载，图片显示需要时间，所以在这里手动再次给控件赋值，以便及时显示出用户操作的效果
                mBofPosition = position;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
