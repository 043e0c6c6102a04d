/*
 * Builds a confirm dialog with a close icon and a confirm text. Both controls dismiss the dialog,
 * but the confirm tap first calls the optional listener passed to the setter. The base-class hooks
 * return the layout resource, a width scale of 0.8 and null enter and exit animators.
 */
package com.kc.scan.spirit.dialog;

import android.animation.AnimatorSet;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kc.scan.spirit.R;

public class SMJLBZDialog extends JLBaseDialog {

    /**
     * Optional; while it is null, the confirm tap only dismisses the dialog.
     */
    public OnBZClickLisenter onBZClickLisenter;

    public SMJLBZDialog(Context context) {
        super(context);
    }

    @Override
    public void init() {
        setCanceledOnTouchOutside(true);
        ImageView iv_pre_cancle = findViewById(R.id.iv_pre_cancle);
        iv_pre_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        TextView tv_pre_set =findViewById(R.id.tv_pre_set);
        tv_pre_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it fires while the dialog is still showing.
                if (onBZClickLisenter != null) onBZClickLisenter.onBzClick();
                dismiss();
            }
        });

    }


    @Override
    public float setWidthScale() {
        return 0.8f;
    }

    @Override
    public AnimatorSet setEnterAnim() {
        return null;
    }

    @Override
    public AnimatorSet setExitAnim() {
        return null;
    }

    @Override
    public int getContentViewId() {
        return R.layout.ps_dialog_bze;
    }

    public void setOnBZClickLisenter(OnBZClickLisenter onBZClickLisenter) {
        this.onBZClickLisenter = onBZClickLisenter;
    }

    public interface OnBZClickLisenter {
        void onBzClick();
    }
}
