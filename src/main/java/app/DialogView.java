/*
 * Builds a themed dialog with a transparent background around a content view passed in by the
 * caller, and sends its button clicks to an OnDialogButtonListener. The two full constructors
 * first set the content view and then adjust the window: transparent background, the
 * dialog_animation style, zero decor padding and the layout size. After that they look up buttons
 * inside the supplied view by fixed ids and register this dialog as their click listener. onClick
 * maps the clicked id to one of two listener callbacks, so the listener given at construction
 * receives every button event.
 */
package app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.pregnancy.R;

import tool.Interface.OnDialogButtonListener;

public class DialogView extends Dialog implements View.OnClickListener {
    /**
     * Set only by the constructors that take a listener; the theme-only and cancelable
     * constructors leave it null.
     */
    private OnDialogButtonListener onDialogButtonListener;
    /**
     * These stay null unless a constructor looked them up, and setButtonText relies on both having
     * been found.
     */
    private Button dialog_ok_btn,dialog_cancel_btn;
    private ImageButton dialog_close_imgbtn;
    private TextView dialog_title_txt,dialog_content_txt;
    public DialogView(@NonNull Context context, OnDialogButtonListener onDialogButtonListener) {
        super(context);
        this.onDialogButtonListener = onDialogButtonListener;
    }

    public DialogView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DialogView(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * A width or height of 0 means the default, e.g. width 0 gives MATCH_PARENT and height 600
     * gives exactly 600 pixels. buttonType 1 skips button wiring; any other value requires
     * dialog_ok_btn and dialog_cancel_btn inside view, or findViewById returns null.
     */
    public DialogView(Context context, OnDialogButtonListener onDialogButtonListener, int width, int height, View view, int themeResId, int buttonType){
        super(context, themeResId);
        this.onDialogButtonListener = onDialogButtonListener;
        setContentView(view);
        Window window = getWindow();
        // The transparent background lets the content view's own shape show, and the decor padding
        // is zeroed below so a MATCH_PARENT width reaches the window edges.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        window.setWindowAnimations(R.style.dialog_animation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // The attributes are read after setLayout, so the width and height set here override that
        // layout call.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (width == 0) ? WindowManager.LayoutParams.MATCH_PARENT : width;
        lp.height = (height == 0) ? WindowManager.LayoutParams.WRAP_CONTENT : height;
        window.setAttributes(lp);

        // type 1 has no ok/cancel buttons
        if (buttonType != 1) {
            dialog_ok_btn = view.findViewById(R.id.dialog_ok_btn);
            dialog_ok_btn.setOnClickListener(this);
            dialog_cancel_btn = view.findViewById(R.id.dialog_cancel_btn);
            dialog_cancel_btn.setOnClickListener(this);
        }
    }

    /**
     * A null title or content skips both the lookup and setText, keeping the layout's own text, so
     * the layout needs only the text ids for the values actually given.
     */
    public DialogView(Context context, OnDialogButtonListener onDialogButtonListener, String title, String content, View view, int themeResId, int buttonType){
        super(context, themeResId);
        this.onDialogButtonListener = onDialogButtonListener;
        setContentView(view);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        window.setWindowAnimations(R.style.dialog_animation);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // This constructor is always full width and content height, unlike the sized constructor.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        if (title != null) {
            dialog_title_txt = view.findViewById(R.id.dialog_title_txt);
            dialog_title_txt.setText(title);
        }
        if (content != null) {
            dialog_content_txt = view.findViewById(R.id.dialog_content_txt);
            dialog_content_txt.setText(content);
        }

        // type 1 shows only a close button, otherwise ok/cancel buttons
        if (buttonType == 1) {
            dialog_close_imgbtn = view.findViewById(R.id.dialog_close_imgbtn);
            dialog_close_imgbtn.setOnClickListener(this);
        } else {
            dialog_ok_btn = view.findViewById(R.id.dialog_ok_btn);
            dialog_ok_btn.setOnClickListener(this);
            dialog_cancel_btn = view.findViewById(R.id.dialog_cancel_btn);
            dialog_cancel_btn.setOnClickListener(this);
        }
    }

    /**
     * Only works after a constructor that wired the ok and cancel buttons, that is, with a
     * buttonType other than 1.
     */
    public void setButtonText(String ok, String cancel){
        dialog_ok_btn.setText(ok);
        dialog_cancel_btn.setText(cancel);
    }

    @Override
    public void onClick(View view) {
        // Ok reports (true, false) and close reports (false, true) through the same
        // setOnClickButton, so the listener tells them apart by which flag is set; cancel has its
        // own callback. Nothing here dismisses the dialog, so the listener has to close it.
        switch (view.getId()){
            case R.id.dialog_cancel_btn:
                onDialogButtonListener.setOnCancelClickButton(true);
                break;
            case R.id.dialog_ok_btn:
                onDialogButtonListener.setOnClickButton(true, false);
                break;
            case R.id.dialog_close_imgbtn:
                onDialogButtonListener.setOnClickButton(false, true);
                break;
        }
    }
}
