/*
 * Builds a city dashboard screen with a search entry, a paged statistics area and a grid of
 * feature menus, all driven by the LoginResultBean passed in the arguments. The codes of the
 * login's child entries are collected into jsonArray, which two presenters use to fetch data.
 * GetDeviceStatisticsPresenterImpl returns per-entry objects that setData draws as a bar chart or
 * a line chart. DeviceStatisticsRatePresenterImpl returns a LampStatisticsRateBean that fills a
 * text panel. Which of these appears depends on the pager index modulo viewpagerSize when a
 * response arrives, not when it was requested.
 */
package com.lantevex.intelligent.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.lantevex.intelligent.R;
import com.lantevex.intelligent.SettingActivity;
import com.lantevex.intelligent.adapter.CityHomeDeviceAdapter;
import com.lantevex.intelligent.adapter.CityHomePageMenuAdapter;
import com.lantevex.intelligent.base.BaseFragment;
import com.lantevex.intelligent.bean.LampStatisticsRateBean;
import com.lantevex.intelligent.bean.LoginResultBean;
import com.lantevex.intelligent.city.LightingActivity;
import com.lantevex.intelligent.city.MapActivity;
import com.lantevex.intelligent.city.PeripheralActivity;
import com.lantevex.intelligent.city.QueryAlarmActivity;
import com.lantevex.intelligent.city.SearchLampActivity;
import com.lantevex.intelligent.contract.DeviceStatisticsContract;
import com.lantevex.intelligent.presenter.DeviceStatisticsRatePresenterImpl;
import com.lantevex.intelligent.presenter.GetDeviceStatisticsPresenterImpl;
import com.lantevex.intelligent.view.DayAxisValueFormatter;
import com.lantevex.intelligent.view.XYMarkerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view side of both statistics contracts; each presenter is given this fragment and
 * reports results back through the two success callbacks.
 */
public class CityHomepageFragment extends BaseFragment implements DeviceStatisticsContract.GetDeviceStatisticsView,
        DeviceStatisticsContract.DeviceStatisticsRateView {

    /**
     * Login data read from the arguments in onCreate; initView reads its menus and child entries,
     * so it must be set before onCreateView runs.
     */
    private LoginResultBean loginResultBean;
    /**
     * Fetches the rate summary shown on pages whose index modulo 4 is 3.
     */
    private DeviceStatisticsRatePresenterImpl deviceStatisticsRatePresenter;
    /**
     * Fetches the per-entry count/online array that setData draws on the other three pages.
     */
    private GetDeviceStatisticsPresenterImpl getDeviceStatisticsPresenter;

    /**
     * Restores the login data saved under the "data" key by newInstance; without arguments the
     * field stays null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loginResultBean = (LoginResultBean) getArguments().getSerializable("data");
        }
    }

    /**
     * Factory that stores the login data under the same "data" key that onCreate reads back.
     */
    public static CityHomepageFragment newInstance(LoginResultBean loginResultBean) {

        CityHomepageFragment cityHomepageFragment = new CityHomepageFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", loginResultBean);
        cityHomepageFragment.setArguments(bundle);
        return cityHomepageFragment;
    }

    /**
     * Root of the inflated layout; every later findViewById in this class searches under it.
     */
    private View view;

    /**
     * Both presenters are created before initView because initView ends by requesting statistics.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_city_homepage_home, container, false);
        getDeviceStatisticsPresenter = new GetDeviceStatisticsPresenterImpl(this);
        deviceStatisticsRatePresenter = new DeviceStatisticsRatePresenterImpl(this);
        initView();
        return view;
    }

    /**
     * Serves both as the offscreen page limit and as the modulus that maps a pager index to one of
     * four displays: 0 bar chart, 1 online-count line, 2 online-rate line, 3 rate panel.
     */
    private int viewpagerSize = 4;

    private ViewPager viewpager;
    private GridView gv_menu;
    /**
     * Kept as a field so the bar-chart branch can hide the line chart; it stays null until a line
     * page has been drawn once.
     */
    private LineChart chart;

    private void initView() {
        view.findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMyActivity(SearchLampActivity.class);
            }
        });
        viewpager = view.findViewById(R.id.viewpager);
        CityHomeDeviceAdapter deviceAdapter = new CityHomeDeviceAdapter(getChildFragmentManager());
        viewpager.setAdapter(deviceAdapter);

        // Scales each page by 1 - |position| * 0.3, so the centred page (position 0) is full size
        // and a neighbour at position ±1 is drawn at 0.7.
        viewpager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                page.setScaleY(1 - (float) (Math.abs(position) * 0.3));
                page.setScaleX(1 - (float) (Math.abs(position) * 0.3));
            }
        });

        // With the limit equal to viewpagerSize, the pages around the current one are kept alive
        // rather than rebuilt while swiping.
        viewpager.setOffscreenPageLimit(viewpagerSize);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Each page change triggers a new request, and the drawing branch is chosen later from
            // the current item when the response returns.
            @Override
            public void onPageSelected(int position) {
                // jsonArray is still null when setCurrentItem(1) below fires this callback during
                // initView, so that first selection makes no request; the explicit call at the end
                // of initView covers it.
                if (jsonArray != null && jsonArray.length() != 0) {
                    // Index modulo 4 equal to 3 is the rate-panel page; every other index asks for
                    // the count/online array, for example index 5 gives 1 and so the online-count
                    // line.
                    if (position % viewpagerSize == 3) {
                        deviceStatisticsRatePresenter.getDeviceStatisticsRate();
                    } else {
                        getDeviceStatisticsPresenter.getDeviceStatistics(jsonArray);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on index 1, so the first statistics response is drawn as the online-count line
        // chart.
        viewpager.setCurrentItem(1);

        // Only server menus with codes "5", "2" or "3" are kept, in server order, each given its
        // icon; code "5" also gets a local title. Three fixed menus are then appended.
        List<LoginResultBean.MenusBean> menuList = new ArrayList<>();
        List<LoginResultBean.MenusBean> menuList1 = loginResultBean.getMenus();
        for (LoginResultBean.MenusBean menusBean : menuList1) {
            // The matched beans come from the login data and are modified in place, so the icon
            // and title changes are also visible in loginResultBean.
            if ("5".equals(menusBean.getCode())) {
                menusBean.setLogoRes(R.drawable.ic_smart_lamp);
                menusBean.setTitle(getResources().getString(R.string.str_smart_lamp));
                menuList.add(menusBean);
            } else if ("2".equals(menusBean.getCode())) {
                menusBean.setLogoRes(R.drawable.ic_lamp);
                menuList.add(menusBean);
            } else if ("3".equals(menusBean.getCode())) {
                menusBean.setLogoRes(R.drawable.ic_map);
                menuList.add(menusBean);
            }
        }
        // The three fixed entries use the codes "alarm", "group" and "setting", which the click
        // handler below matches on.
        LoginResultBean.MenusBean alarmMenu = new LoginResultBean.MenusBean();
        alarmMenu.setLogoRes(R.drawable.ic_statistics);
        alarmMenu.setTitle(getResources().getString(R.string.str_alarm_query));
        alarmMenu.setCode("alarm");
        menuList.add(alarmMenu);

        LoginResultBean.MenusBean groupMenu = new LoginResultBean.MenusBean();
        groupMenu.setLogoRes(R.drawable.ic_city_homepage_group);
        groupMenu.setTitle(getString(R.string.str_group_control));
        groupMenu.setCode("group");
        menuList.add(groupMenu);

        LoginResultBean.MenusBean settingMenu = new LoginResultBean.MenusBean();
        settingMenu.setLogoRes(R.drawable.ic_city_homepage_setting);
        settingMenu.setTitle(getString(R.string.str_setting));
        settingMenu.setCode("setting");
        menuList.add(settingMenu);

        // The grid shows at most seven items. With one of each server code there are 3 + 3 = 6
        // items and nothing is cut; repeated codes can raise the count past seven, and then the
        // trailing fixed entries are dropped first. subList returns a view backed by menuList.
        List<LoginResultBean.MenusBean> sumMenuList = null;
        if (menuList.size() > 7){
            sumMenuList = menuList.subList(0, 7);
        } else {
            sumMenuList = menuList;
        }

        gv_menu = view.findViewById(R.id.gv_menu);
        CityHomePageMenuAdapter cityHomePageMenuAdapter = new CityHomePageMenuAdapter(mContext);
        gv_menu.setAdapter(cityHomePageMenuAdapter);
        cityHomePageMenuAdapter.setDataList(sumMenuList);

        // Dispatches on the menu code rather than the grid position, so changing the order of the
        // list does not change the targets.
        gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item back through the grid's adapter, so it is the same bean passed to
                // setDataList.
                LoginResultBean.MenusBean menusBean = (LoginResultBean.MenusBean) gv_menu.getItemAtPosition(position);
                if (menusBean != null) {
                    if ("3".equals(menusBean.getCode())) {//智慧地图
                        startMyActivity(MapActivity.class);
                    } else if ("5".equals(menusBean.getCode())) {//智能装饰灯
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("device", loginResultBean);
                        startMyActivity(PeripheralActivity.class, bundle);
                    } else if ("2".equals(menusBean.getCode())) {//智慧照明
                        startMyActivity(LightingActivity.class);
                    } else if ("alarm".equals(menusBean.getCode())) {//报警查询
                        startMyActivity(QueryAlarmActivity.class);
                    } else if ("group".equals(menusBean.getCode())) {//群控
                        Bundle bundle = new Bundle();
                        bundle.putInt("index", 1);
                        startMyActivity(LightingActivity.class, bundle);
                    } else if ("setting".equals(menusBean.getCode())) {//设置
                        startMyActivity(SettingActivity.class);
                    }
                }
            }
        });

        // Request payload: the codes of the login's child entries in list order, skipping null
        // codes. The bar and line x positions come from the index in the response, and
        // DayAxisValueFormatter is given the same child list to turn them into labels.
        jsonArray = new JSONArray();
        List<LoginResultBean.MenusBean.ChildrenBean> childrenBeans = loginResultBean.getChildrenBeans();
        for (LoginResultBean.MenusBean.ChildrenBean cb : childrenBeans) {
            if (cb.getCode() != null) {
                jsonArray.put(cb.getCode());
            }
        }

        // Initial request; its result is drawn as the line chart because the pager was set to
        // index 1 above.
        getDeviceStatisticsPresenter.getDeviceStatistics(jsonArray);
    }

    /**
     * Null until initView fills it; the page listener skips requests while it is null or empty.
     */
    private JSONArray jsonArray;

    /**
     * The parameter shadows the field: it is the response array of objects with "count" and
     * "online", not the request codes.
     */
    private void setData(JSONArray jsonArray) {
        // Hides the rate panel, which getDeviceStatisticsRateSuccess may have shown, before either
        // chart is made visible.
        view.findViewById(R.id.ll_devices_state).setVisibility(View.GONE);
        if (viewpager.getCurrentItem() % viewpagerSize == 0) {
            BarChart barChart = view.findViewById(R.id.barchart);
            barChart.setVisibility(View.VISIBLE);
            // The line chart may never have been looked up yet, so it is hidden only when the
            // field is set.
            if (chart != null) {
                chart.setVisibility(View.GONE);
            }

            barChart.setDrawBarShadow(false);
            barChart.setDrawValueAboveBar(true);
            barChart.setDragEnabled(false);
            barChart.setScaleEnabled(false);

            barChart.getDescription().setEnabled(false);

            DayAxisValueFormatter formatter = new DayAxisValueFormatter(loginResultBean.getChildrenBeans());

            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawGridLines(false);
            xAxis.setGranularity(1f);
            // One x label per response entry, matching the one bar per entry added below.
            xAxis.setLabelCount(jsonArray.length());
            xAxis.setValueFormatter(formatter);
            xAxis.setTextColor(getResources().getColor(R.color.white));

            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setTextColor(getResources().getColor(R.color.white));
            leftAxis.setLabelCount(jsonArray.length(), false);
            leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            leftAxis.setAxisMinimum(0f);
            barChart.getAxisRight().setEnabled(false);

            barChart.getLegend().setEnabled(false);

            // The marker shares the axis formatter, so the popup shown for a touched bar uses the
            // same label as the x axis.
            XYMarkerView mv = new XYMarkerView(mContext, formatter);
            mv.setChartView(barChart); // For bounds control
            barChart.setMarker(mv); // Set the marker to the chart

            ArrayList<BarEntry> values = new ArrayList<>();

            // Bar x is the array index and y is "count". An entry that fails to parse is skipped,
            // leaving a gap at that x instead of shifting later bars.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    values.add(new BarEntry(i, jsonObject.getInt("count")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            BarDataSet set1 = new BarDataSet(values, "");
            set1.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Shows the value as a whole number followed by a space, for example 12.0
                    // becomes "12 ".
                    return (int)value + " ";
                }
            });
            set1.setValueTextColor(getResources().getColor(R.color.white));
            set1.setDrawIcons(false);
            // Five start/end pairs are built from platform holo colours and set as the data set's
            // gradient colours.
            int startColor1 = ContextCompat.getColor(mContext, android.R.color.holo_orange_light);
            int startColor2 = ContextCompat.getColor(mContext, android.R.color.holo_blue_light);
            int startColor3 = ContextCompat.getColor(mContext, android.R.color.holo_orange_light);
            int startColor4 = ContextCompat.getColor(mContext, android.R.color.holo_green_light);
            int startColor5 = ContextCompat.getColor(mContext, android.R.color.holo_red_light);
            int endColor1 = ContextCompat.getColor(mContext, android.R.color.holo_blue_dark);
            int endColor2 = ContextCompat.getColor(mContext, android.R.color.holo_purple);
            int endColor3 = ContextCompat.getColor(mContext, android.R.color.holo_green_dark);
            int endColor4 = ContextCompat.getColor(mContext, android.R.color.holo_red_dark);
            int endColor5 = ContextCompat.getColor(mContext, android.R.color.holo_orange_dark);

            List<GradientColor> gradientColors = new ArrayList<>();
            gradientColors.add(new GradientColor(startColor1, endColor1));
            gradientColors.add(new GradientColor(startColor2, endColor2));
            gradientColors.add(new GradientColor(startColor3, endColor3));
            gradientColors.add(new GradientColor(startColor4, endColor4));
            gradientColors.add(new GradientColor(startColor5, endColor5));

            set1.setGradientColors(gradientColors);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // A width of 0.85 on a granularity of 1 leaves a 0.15 gap between neighbouring bars.
            data.setBarWidth(0.85f);
            data.setValueTextColor(getResources().getColor(R.color.white));

            barChart.setData(data);

            barChart.animateY(700);
            barChart.invalidate();
        } else if (viewpager.getCurrentItem() % viewpagerSize == 1 || viewpager.getCurrentItem() % viewpagerSize == 2) {
            // Stored in the field so that a later bar-chart draw can hide this chart.
            chart = view.findViewById(R.id.chart1);
            chart.setDragEnabled(false);
            chart.setScaleEnabled(false);
            chart.setVisibility(View.VISIBLE);
            view.findViewById(R.id.barchart).setVisibility(View.GONE);
            chart.getDescription().setEnabled(false);
            chart.getLegend().setEnabled(false);

            XAxis xAxis = chart.getXAxis();
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(true);
            xAxis.setDrawLabels(true);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setGridColor(Color.TRANSPARENT);
            // With false, the label count is a target and the library need not force exactly one
            // label per entry.
            xAxis.setLabelCount(jsonArray.length(), false);
            xAxis.setAvoidFirstLastClipping(true);
            DayAxisValueFormatter formatter = new DayAxisValueFormatter(loginResultBean.getChildrenBeans());
            xAxis.setAxisMinimum(0f);
            xAxis.setGranularity(1f);
            xAxis.setTextColor(Color.WHITE);
            xAxis.setValueFormatter(formatter);
            xAxis.setAxisLineWidth(2f);

            // Both data sets below are bound to the right axis, so its minimum of 0 keeps the
            // curves from dipping below zero; the axis itself is hidden along with the left one.
            YAxis axisLeft = chart.getAxisLeft();
            axisLeft.setAxisMinimum(0f);
            YAxis rightAxis = chart.getAxisRight();
            rightAxis.setAxisMinimum(0f);
            axisLeft.setEnabled(false);
            axisLeft.setTextColor(Color.WHITE);

            ArrayList<Entry> values = new ArrayList<>();
            ArrayList<Entry> rateList = new ArrayList<>();

            chart.getAxisRight().setEnabled(false);

            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Rate stays 0 when count is 0, which avoids a division by zero; for example
                    // online 3 and count 4 give 0.75.
                    float rate = 0;
                    if (jsonObject.optInt("count") != 0) {
                        rate = (float) jsonObject.optInt("online") / (float) jsonObject.optInt("count");
                    }
                    // The rate point is added before getInt below can throw, so an object without
                    // "online" still gets a rate point (0 via optInt) but no count point.
                    rateList.add(new Entry(i, rate, mContext.getResources().getDrawable(R.drawable.ic_wifi_ap_logo)));
                    // getInt throws when "online" is missing, which sends that entry to the catch
                    // block.
                    values.add(new Entry(i, jsonObject.getInt("online"), mContext.getResources().getDrawable(R.drawable.ic_wifi_ap_logo)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ValueFormatter valueFormatter = new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return "" + (int) value;
                }
            };
            axisLeft.setValueFormatter(valueFormatter);
            LineDataSet set1 = new LineDataSet(values, "在线数量");
            set1.setDrawIcons(false);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            // Binds the series to the right axis, whose minimum is set to 0 above even though its
            // labels are disabled.
            set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set1.enableDashedLine(10f, 5f, 0f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setColor(getResources().getColor(R.color.broadcast_selected_color));
            set1.setCircleColor(getResources().getColor(R.color.broadcast_selected_color));
            set1.setLineWidth(3f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            set1.setValueTextColor(Color.WHITE);
            set1.setDrawFilled(true);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setValueFormatter(valueFormatter);


            LineDataSet set2 = new LineDataSet(rateList, "在线率");
            set2.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set2.setDrawIcons(false);
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set2.enableDashedLine(10f, 5f, 0f);
            set2.enableDashedHighlightLine(10f, 5f, 0f);
            set2.setColor(getResources().getColor(R.color.wifi_selected_color));
            set2.setCircleColor(getResources().getColor(R.color.wifi_selected_color));
            set2.setLineWidth(3f);
            set2.setCircleRadius(3f);
            set2.setDrawCircleHole(false);
            set2.setValueTextSize(10f);
            set2.setValueTextColor(Color.WHITE);
            set2.setDrawFilled(true);
            // Turns the 0..1 ratio into a whole percentage, so 0.756 shows as "76%".
            set2.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // An exact 1 returns "100%" directly; other values go through Math.round(value
                    // * 100).
                    if (value == 1) {
                        return "100%";
                    } else {
                        return Math.round(value * 100) + "%";
                    }

                }
            });

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            // Only one series is drawn: index 1 shows online counts and index 2 shows the online
            // ratio.
            if (viewpager.getCurrentItem() % viewpagerSize == 1) {
                dataSets.add(set1);
            } else {
                dataSets.add(set2);
            }

            LineData data = new LineData(dataSets);
            chart.setData(data);
            chart.animateY(700);
            chart.invalidate();

        }
    }


    /**
     * A null or empty response is ignored, so the previously drawn chart or panel stays on screen.
     */
    @Override
    public void getDeviceStatisticsSuccess(JSONArray data) {

        if (data != null && data.length() > 0) {

            setData(data);

        }

    }

    /**
     * Shows the rate panel and hides both charts, then fills each field with its unit: "%" for the
     * rates and "kw·h" for plan, actual and difference. A status of 1 picks one alarm wording and
     * any other value picks the other. A null bean leaves the current display unchanged.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void getDeviceStatisticsRateSuccess(LampStatisticsRateBean lampStatisticsRateBean) {
        if (lampStatisticsRateBean == null) {
            return;
        }

        view.findViewById(R.id.ll_devices_state).setVisibility(View.VISIBLE);

        view.findViewById(R.id.barchart).setVisibility(View.GONE);
        view.findViewById(R.id.chart1).setVisibility(View.GONE);

        TextView tv_onRate = view.findViewById(R.id.tv_onRate);
        tv_onRate.setText(lampStatisticsRateBean.getOnRate() + "%");

        TextView tv_onlineRate = view.findViewById(R.id.tv_onlineRate);
        tv_onlineRate.setText(lampStatisticsRateBean.getOnlineRate() + "%");

        TextView tv_saveRate = view.findViewById(R.id.tv_saveRate);
        tv_saveRate.setText(lampStatisticsRateBean.getSavingRate() + "%");

        TextView tv_planValue = view.findViewById(R.id.tv_planValue);
        tv_planValue.setText(lampStatisticsRateBean.getPlanValue() + "kw·h");

        TextView tv_actualValue = view.findViewById(R.id.tv_actualValue);
        tv_actualValue.setText(lampStatisticsRateBean.getActualValue() + "kw·h");

        TextView tv_difference = view.findViewById(R.id.tv_difference);
        tv_difference.setText(lampStatisticsRateBean.getDifference() + "kw·h");

        TextView tv_alarm_type = view.findViewById(R.id.tv_alarm_type);
        if (lampStatisticsRateBean.getStatus() == 1) {
            tv_alarm_type.setText("不低于预设报警值");
        } else {
            tv_alarm_type.setText("低于预设报警值");
        }
    }
}
