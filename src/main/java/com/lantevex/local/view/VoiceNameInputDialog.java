/*
 * Builds a styled Dialog that reuses one layout with a name field, a voice field and sure/cancel
 * buttons for several modes. The two-argument constructor picks the mode: it sets the title text
 * and hides whichever field that mode does not use. The one-argument constructor keeps both fields
 * and the layout's own title unchanged. Callers attach listeners, show the dialog, and read
 * getText or getVoiceText, both of which return trimmed input.
 */
package com.lantevex.local.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.lantevex.local.R;

public class VoiceNameInputDialog {
    private EditText editor;
    private EditText et_voice;
    private Dialog dialog;
    private View dialogView;
    private TextView et_voicetitle;
    /**
     * Mode code. 0 shows only the name field, 1 shows both fields, and 2 shows only the voice
     * field. Any other value leaves the title and both fields as the layout defines them.
     */
    private int type = 0;

    public VoiceNameInputDialog(Context context, int type1) {
        this.type = type1;
        dialog = new Dialog(context, R.style.DialogStyle);
        dialogView = View.inflate(context, R.layout.dialog_voice_name_local, null);
        editor = (EditText) dialogView.findViewById(R.id.et_name);
        et_voicetitle = (TextView) dialogView.findViewById(R.id.voice_title);
        et_voice = (EditText) dialogView.findViewById(R.id.et_voice);
        dialog.setContentView(dialogView);
        // Fields are hidden with GONE so they take no space in the layout. The getter for a hidden
        // field still works and returns whatever text that field holds.
        if (this.type == 0) {
            et_voicetitle.setText("一键配网");
            et_voice.setVisibility(View.GONE);
        } else if (this.type == 1) {
            et_voicetitle.setText("声纹录入");
        } else if (this.type == 2) {
            et_voicetitle.setText("声纹删除");
            editor.setVisibility(View.GONE);
        }
    }

    public VoiceNameInputDialog(Context context) {
        dialog = new Dialog(context, R.style.DialogStyle);
        dialogView = View.inflate(context, R.layout.dialog_voice_name_local, null);
        dialog.setContentView(dialogView);
        editor = (EditText) dialogView.findViewById(R.id.et_name);
        et_voice = (EditText) dialogView.findViewById(R.id.et_voice);
    }

    public void setCancleListener(View.OnClickListener onClickListener) {
        dialogView.findViewById(R.id.tv_cancle).setOnClickListener(onClickListener);
    }

    public void setSureListener(View.OnClickListener onClickListener) {
        dialogView.findViewById(R.id.tv_sure).setOnClickListener(onClickListener);
    }


    public void setEditorHint(@StringRes int hint) {
        editor.setHint(hint);
    }

    public String getText() {
        return editor.getText().toString().trim();
    }

    public String getVoiceText() {
        return et_voice.getText().toString().trim();
    }

    /**
     * name must not be null, because its length is used to place the cursor after its last
     * character.
     */
    public void setText(String name) {
        editor.setText(name);
        editor.setSelection(name.length());
    }

    public void setCanceledOnTouchOutside(boolean touchOutside) {
        dialog.setCanceledOnTouchOutside(touchOutside);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
