/*
 * Wraps an Android Dialog that holds an inflated layout with a progress bar, a content text and
 * one button, and offers setters that reach into that layout by id. The constructor builds the
 * dialog and its view once. setLoadingStyle then swaps the bar's indeterminate drawable for a
 * SpinKit sprite, tinted with a given color or the theme color. show, isShowing and dismiss pass
 * through to the inner dialog.
 */
package com.lantevex.http.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ChasingDots;
import com.github.ybq.android.spinkit.style.Circle;
import com.github.ybq.android.spinkit.style.CubeGrid;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.github.ybq.android.spinkit.style.FoldingCube;
import com.github.ybq.android.spinkit.style.Pulse;
import com.github.ybq.android.spinkit.style.RotatingCircle;
import com.github.ybq.android.spinkit.style.RotatingPlane;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.github.ybq.android.spinkit.style.WanderingCubes;
import com.github.ybq.android.spinkit.style.Wave;
import com.lantevex.http.R;

public class LoadingDialog {

    /**
     * Kept so setLoadingStyle can read the default color resource.
     */
    private Context context;
    private Dialog dialog;
    private View dialogView;
    /**
     * The layout's button view, looked up once so the button setters need not search for it again.
     */
    private TextView tv_cancle;


    public LoadingDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.DialogStyle);
        // Inflated with no parent, so the root layout parameters in the layout file are not
        // applied; setContentView then attaches the view to the dialog.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_view_loading, null);
        dialog.setContentView(dialogView);
        tv_cancle = dialogView.findViewById(R.id.button);
    }

    public void addNegativeButton(@StringRes int stringRes, View.OnClickListener onClickListener) {
        // Replaces the label and the click handler but does not change visibility, so a button
        // hidden by hideButton stays hidden.
        tv_cancle.setText(stringRes);
        tv_cancle.setOnClickListener(onClickListener);
    }

    public void hideButton() {
        tv_cancle.setVisibility(View.GONE);
    }

    public void hideContent() {
        // Uses GONE rather than INVISIBLE, so the hidden text takes up no space.
        View content = dialogView.findViewById(R.id.content);
        content.setVisibility(View.GONE);
    }

    public void setContent(String content) {
        // Assumes the content view is a TextView and does not make it visible again, so text set
        // after hideContent stays hidden.
        TextView contentText = dialogView.findViewById(R.id.content);
        contentText.setText(content);
    }

    public void setContent(@StringRes int stringId) {
        TextView contentText = dialogView.findViewById(R.id.content);
        contentText.setText(stringId);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setProgressVisiable(int visiable) {
        View v = dialogView.findViewById(R.id.progress);
        v.setVisibility(visiable);
    }

    public void setLoadingStyle(Type type) {
        // Uses colorPrimaryDark from the app resources as the default tint.
        int color = context.getResources().getColor(R.color.colorPrimaryDark);
        setLoadingStyle(type, color);
    }

    public void setLoadingStyle(Type type, @ColorInt int color) {
        ProgressBar progressBar = dialogView.findViewById(R.id.progress);
        Sprite d;
        // Each case builds a new sprite, tints it and sets it as the bar's indeterminate drawable,
        // which replaces any earlier style; a null type throws NullPointerException at the switch.
        switch (type) {
            case ROTATING_PLANE:
                d = new RotatingPlane();
                d.setColor(color);
                progressBar.setIndeterminateDrawable(d);
                break;
            case DOUBLE_BOUNCE:
                d = new DoubleBounce();
                d.setColor(color);
                progressBar.setIndeterminateDrawable(d);
                break;
            case WANDERING_CUBES:
                d = new WanderingCubes();
                d.setColor(color);
                progressBar.setIndeterminateDrawable(d);
                break;
            case WAVE:
                d = new Wave();
                d.setColor(color);
                progressBar.setIndeterminateDrawable(d);
                break;
            case PULSE:
                d = new Pulse();
                d.setColor(color);
                progressBar.setIndeterminateDrawable(d);
                break;
            case CHASING_DOTS:
                d = new ChasingDots();
                d.setColor(color);
                progressBar.setIndeterminateDrawable(d);
                break;
            case CIRCLE:
                d = new Circle();
                d.setColor(color);
                progressBar.setIndeterminateDrawable(d);
                break;
            case CUBE_GRID:
                d = new CubeGrid();
                d.setColor(color);
                progressBar.setIndeterminateDrawable(d);
                break;
            case THREE_BOUNCE:
                d = new ThreeBounce();
                d.setColor(color);
                progressBar.setIndeterminateDrawable(d);
                break;
            case FADING_CIRCLE:
                d = new FadingCircle();
                d.setColor(color);
                progressBar.setIndeterminateDrawable(d);
                break;
            case FOLDING_CUBE:
                d = new FoldingCube();
                d.setColor(color);
                progressBar.setIndeterminateDrawable(d);
                break;
            case ROTATING_CIRCLE:
                d = new RotatingCircle();
                d.setColor(color);
                progressBar.setIndeterminateDrawable(d);
                break;
            // Every Type constant has its own case, so this Wave fallback is reached only if a
            // constant is added without one.
            default:
                d = new Wave();
                d.setColor(color);
                progressBar.setIndeterminateDrawable(d);
                break;
        }
    }

    public void show() {
        if (dialog != null)
            dialog.show();
    }

    public void setCancelable(boolean cancelable) {
        // The back key cancels the dialog only when this is true.
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean outside) {
        dialog.setCanceledOnTouchOutside(outside);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Any exception from the inner dismiss is printed and swallowed, so hideLoading in the
        // base screens cannot fail from here.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spinner shapes that setLoadingStyle accepts, each mapped to the SpinKit sprite of the same
     * name.
     */
    public enum Type {
        ROTATING_PLANE,
        DOUBLE_BOUNCE,
        WAVE,
        WANDERING_CUBES,
        PULSE,
        CHASING_DOTS,
        THREE_BOUNCE,
        CIRCLE,
        CUBE_GRID,
        FADING_CIRCLE,
        FOLDING_CUBE,
        ROTATING_CIRCLE
    }
}
