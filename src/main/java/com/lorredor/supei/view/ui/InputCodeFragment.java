/*
 * Screen for entering a six-digit verification code, used by both the forgot-password flow and the
 * registration flow. Six single-box EditTexts share one focus rule: every edit moves focus to the
 * first empty box. When the sixth box changes and all six are filled, the joined code goes to
 * whichever host activity is present. A Handler drives a 60-second resend countdown. The countdown
 * starts on attach and restarts through onSmsSended, and it swaps the countdown text with the
 * resend button.
 */
package com.lorredor.supei.view.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorredor.supei.R;
import com.lorredor.supei.view.activity.ForgetPwActivity;
import com.lorredor.supei.view.activity.RegisterActivity;

import java.lang.ref.WeakReference;

public class InputCodeFragment extends SuPeiFragment implements TextWatcher, View.OnClickListener {

    /**
     * What handleMessage does: STARTED resets and shows the countdown, and REFRESH is one
     * one-second tick.
     */
    private static final int MSG_TIMER_STARTED = 1;
    private static final int MSG_REFRESH_TIMER = 2;
    private TextView codeTimeTxt;
    private Button sendCodeBtn;
    private String codeSendedPattern;

    /**
     * This handler is static and holds the fragment only weakly, so pending delayed ticks do not
     * keep a destroyed fragment alive. Messages for a collected fragment are dropped.
     */
    private static class MyHandler extends Handler  {
        /**
         * Seconds left. It is reset to 60 on each start, so a restart always counts down from the
         * full minute.
         */
        private int count = 60;
        private WeakReference<InputCodeFragment> mReference;
        public MyHandler(InputCodeFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            InputCodeFragment fragment = mReference.get();
            if (fragment == null)
                return;
            switch (msg.what) {
            case MSG_TIMER_STARTED:
                // A restart drops the pending tick, so only one tick chain counts down.
                removeMessages(MSG_REFRESH_TIMER);
                // Shows the countdown, for example "60" formatted into code_sended, hides the
                // resend button and schedules the first tick one second later.
                count = 60;
                fragment.codeTimeTxt.setVisibility(View.VISIBLE);
                fragment.sendCodeBtn.setVisibility(View.GONE);
                fragment.codeTimeTxt.setText(String.format(fragment.codeSendedPattern, Integer.toString(count)));
                sendEmptyMessageDelayed(MSG_REFRESH_TIMER, 1000);
                break;
            case MSG_REFRESH_TIMER:
                // The count drops on every tick, even while the fragment is hidden, so the
                // countdown keeps real time. Ticks keep rescheduling until the fragment is visible
                // again.
                count--;
                if (!fragment.isVisible()) {
                    sendEmptyMessageDelayed(MSG_REFRESH_TIMER, 1000);
                    break;
                }
                // At 0, or below if ticks passed while hidden, the chain stops and the resend
                // button comes back. Otherwise the new value is shown and the next tick is queued.
                if (count <= 0) {
                    fragment.codeTimeTxt.setVisibility(View.GONE);
                    fragment.sendCodeBtn.setVisibility(View.VISIBLE);
                } else {
                    fragment.codeTimeTxt.setText(String.format(fragment.codeSendedPattern, Integer.toString(count)));
                    sendEmptyMessageDelayed(MSG_REFRESH_TIMER, 1000);
                } 
                break;
            }     
        }
    };

    /**
     * Created with the fragment, so it runs on the thread that creates the fragment, normally the
     * main thread, which its view updates rely on.
     */
    private Handler mHandler = new MyHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_pw_code, container, false);
        // Formatting pattern for the countdown text. The handler fills it with the remaining
        // seconds as a string.
        codeSendedPattern = getString(R.string.code_sended);
        init(view);
        return view;
    }

    /**
     * Empty constructor the framework uses when it recreates the fragment.
     */
    public InputCodeFragment() {
    }

    /**
     * phone is only displayed in phone_txt; this class sends it nowhere. It is kept in the
     * arguments, so a fragment the system recreates shows it too.
     */
    public InputCodeFragment(String phone) {
        super();
        Bundle args = new Bundle();
        args.putString("phone", phone);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Posts the start message rather than running it inline, so it is handled on a later pass
        // of the message loop.
        mHandler.sendEmptyMessage(MSG_TIMER_STARTED);
    }

    @Override
    public void onDestroy() {
        // Clears every pending tick and start message, so nothing touches the views after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void init(View view) {
        codeTimeTxt = getTextView(view, R.id.code_time_txt);
        sendCodeBtn = getButton(view, R.id.get_code_btn);
        sendCodeBtn.setOnClickListener(this);
        TextView phoneTxt = getTextView(view, R.id.phone_txt);
        // The phone number comes from the arguments, which the phone constructor fills.
        phoneTxt.setText(getArguments().getString("phone"));
        EditText codeEdt1 = getEditText(view, R.id.code_1_edt);
        // Boxes 1 to 5 use the fragment's own watcher, which only moves focus. Box 6 gets its own
        // watcher, which can also submit.
        codeEdt1.addTextChangedListener(this);
        EditText codeEdt2 = getEditText(view, R.id.code_2_edt);
        codeEdt2.addTextChangedListener(this);
        EditText codeEdt3 = getEditText(view, R.id.code_3_edt);
        codeEdt3.addTextChangedListener(this);
        EditText codeEdt4 = getEditText(view, R.id.code_4_edt);
        codeEdt4.addTextChangedListener(this);
        EditText codeEdt5 = getEditText(view, R.id.code_5_edt);
        codeEdt5.addTextChangedListener(this);
        EditText codeEdt6 = getEditText(view, R.id.code_6_edt);
        codeEdt6.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // changeFocus returns false only when no box is empty, so the code is submitted
                // only once all six boxes are filled.
                if (!changeFocus()) {
                    FragmentActivity activity = getActivity();
                    // The host decides where the code goes: ForgetPwActivity continues to the
                    // new-password step and RegisterActivity to the nickname and password step.
                    // Any other host gets nothing.
                    if (activity instanceof ForgetPwActivity) {
                        ((ForgetPwActivity) activity).jumpToPw(getCheckCode());
                    } else if (activity instanceof RegisterActivity) {
                        ((RegisterActivity) activity).jumpToNickPw(getCheckCode());
                    }
                }
            }
        });
    }

    private void requestFocus(int resid) {
        EditText edt = getEditText(getView(), resid);
        edt.requestFocus();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Focus moves on every edit, whether a digit is typed or deleted, to the lowest-numbered
        // empty box.
        changeFocus();
    }

    @Override
    public void afterTextChanged(Editable s) {
        
    }

    /**
     * Joins the boxes in order 1 to 6. For example, boxes holding 4,8,1,5,9,2 give "481592".
     */
    private String getCheckCode() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(getTextFromView(R.id.code_1_edt))
                .append(getTextFromView(R.id.code_2_edt))
                .append(getTextFromView(R.id.code_3_edt))
                .append(getTextFromView(R.id.code_4_edt))
                .append(getTextFromView(R.id.code_5_edt))
                .append(getTextFromView(R.id.code_6_edt));
        return buffer.toString();
    }

    /**
     * Scans the boxes in order and focuses the first empty one. It returns true if one was found
     * and false when all six hold text.
     */
    private boolean changeFocus() {
        if (isContentEmpty(R.id.code_1_edt)) {
            requestFocus(R.id.code_1_edt);
            return true;
        }
        if (isContentEmpty(R.id.code_2_edt)) {
            requestFocus(R.id.code_2_edt);
            return true;
        }
        if (isContentEmpty(R.id.code_3_edt)) {
            requestFocus(R.id.code_3_edt);
            return true;
        }
        if (isContentEmpty(R.id.code_4_edt)) {
            requestFocus(R.id.code_4_edt);
            return true;
        }
        if (isContentEmpty(R.id.code_5_edt)) {
            requestFocus(R.id.code_5_edt);
            return true;
        }
        if (isContentEmpty(R.id.code_6_edt)) {
            requestFocus(R.id.code_6_edt);
            return true;
        }
        return false;
    }

    /**
     * Called by the host after it sends an SMS. It restarts the countdown from 60 and drops any
     * tick still pending.
     */
    public void onSmsSended() {
        mHandler.sendEmptyMessage(MSG_TIMER_STARTED);
    }

    @Override
    public void onClick(View v) {
        // Asks the host activity to send the SMS again. The countdown restarts only when the host
        // calls onSmsSended.
        if (v.getId() == R.id.get_code_btn) {
            FragmentActivity activity = getActivity();
            if (activity instanceof ForgetPwActivity) {
                ((ForgetPwActivity) activity).resendSms();
            } else if (activity instanceof RegisterActivity) {
                ((RegisterActivity) activity).resendSms();
            }
        }
    }
}
