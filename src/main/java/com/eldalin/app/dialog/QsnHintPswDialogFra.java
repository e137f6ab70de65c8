/*
 * Shows a bottom DialogFragment that collects a code from an ActivationCodeBox and reacts to its
 * button. The box's listener stores each completed input in psw and resets psw to an empty string
 * when the input becomes incomplete again. onClick reads psw, so the button only sees the last
 * completed code. ButterKnife binds the views in onCreateView, and they are released in
 * onDestroyView.
 */
package com.eldalin.app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.view.ActivationCodeBox;

public class QsnHintPswDialogFra extends DialogFragment implements View.OnClickListener {
    
    Window window;
    @BindView(R.id.activationCode)
    ActivationCodeBox activationCode;
    @BindView(R.id.tvBtn)
    TextView tvBtn;
    /**
     * Starts as null. It holds the last completed input and becomes an empty string once the input
     * turns incomplete.
     */
    private String psw;
    
    View frView;
    Unbinder unbinder;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is attached, which is
        // why this comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the root element's layout attributes have no parent to
        // apply to.
        frView = inflater.inflate(R.layout.dialog_fra_qsn_hint_psw, null);
        // Fills activationCode and tvBtn. The returned unbinder must be kept so that onDestroyView
        // can release the views.
        unbinder = ButterKnife.bind(this, frView);
    
        activationCode.setInputCompleteListener(new ActivationCodeBox.InputCompleteListener() {
            @Override
            public void inputComplete(String psw) {
                QsnHintPswDialogFra.this.psw = psw;
            }
    
            @Override
            public void inputNoDone() {
                // This psw is the enclosing field, because inputNoDone has no parameter of that
                // name.
                psw="";
            }
        });
        tvBtn.setOnClickListener(this);
     
        return frView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The dialog window only exists once the dialog has been created, so the window is styled
        // here. It gets a transparent background, the ani_bottom animation, bottom gravity and the
        // full screen width.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
    
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(wlp);
    }
    
    
    
    
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    
    @Override
    public void onClick(View view) {
       
        // The toast shows a fixed prompt while psw is empty, and otherwise shows the entered code
        // itself.
        if(view.getId() == R.id.tvBtn){
            if(StringUtil.isEmpty(psw)){
                ToastUtil.show("请输入密码");
            }else{
                ToastUtil.show(psw);
            }
        }
   
    }
}
