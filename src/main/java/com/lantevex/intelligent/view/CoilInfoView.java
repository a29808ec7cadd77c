/*
 * Fills three phase rows from one coil bean and pops them up in an alert dialog. The constructor
 * inflates the layout and binds the three text views, and setData then writes into them. Each
 * row's text comes from format, which joins the phase's name and six readings with their units; a
 * missing phase shows only "A: -", "B: -" or "C: -". setData builds and shows the dialog every
 * time it is called, even for a null bean.
 */
package com.lantevex.intelligent.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantevex.intelligent.R;
import com.lantevex.intelligent.bean.GatewayBean;

/**
 * 回路线圈信息: the A/B/C phase readings of one coil. setData fills the view and shows it in a
 * dialog, since the caller does not attach it anywhere.
 */
public class CoilInfoView extends LinearLayout {
    private TextView tv_a1;
    private TextView tv_b1;
    private TextView tv_c1;

    public CoilInfoView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_coil_info, this);
        tv_a1 = findViewById(R.id.tv_a1);
        tv_b1 = findViewById(R.id.tv_b1);
        tv_c1 = findViewById(R.id.tv_c1);
    }

    public void setData(GatewayBean.CoilMapsBean.CollBean coll) {
        // A null bean skips all three setText calls, so the dialog below shows whatever the
        // layout's text views already hold.
        if (coll != null) {
            GatewayBean.CoilMapsBean.CollBean.A1Bean a1 = coll.getA1();
            GatewayBean.CoilMapsBean.CollBean.B1Bean b1 = coll.getB1();
            GatewayBean.CoilMapsBean.CollBean.C1Bean c1 = coll.getC1();
            tv_a1.setText(a1 == null ? "A: -" : format("A", a1.getName(), a1.getVolt(), a1.getCurr(), a1.getActp(), a1.getFacp(), a1.getFreq(), a1.getEnergy()));
            tv_b1.setText(b1 == null ? "B: -" : format("B", b1.getName(), b1.getVolt(), b1.getCurr(), b1.getActp(), b1.getFacp(), b1.getFreq(), b1.getEnergy()));
            tv_c1.setText(c1 == null ? "C: -" : format("C", c1.getName(), c1.getVolt(), c1.getCurr(), c1.getActp(), c1.getFacp(), c1.getFreq(), c1.getEnergy()));
        }
        new AlertDialog.Builder(getContext())
                .setTitle("线圈信息")
                .setView(this)
                .setPositiveButton(R.string.str_sure, null)
                .show();
    }

    /**
     * Readings are joined as given, with no parsing or rounding, so a null reading prints "null".
     * For example, format("A", "L1", "220", "1.5", ...) starts "A L1\n电压: 220 V    电流: 1.5 A". A
     * null name drops both the space and the name, giving just "A".
     */
    private String format(String phase, String name, String volt, String curr, String actp, String facp, String freq, String energy) {
        return phase + (name == null ? "" : " " + name)
                + "\n电压: " + volt + " V    电流: " + curr + " A"
                + "\n有功功率: " + actp + " kW    功率因数: " + facp
                + "\n频率: " + freq + " Hz    电能: " + energy + " kWh";
    }
}
