/*
 * Base class for the app's fragments that adds view lookups and a short toast on top of
 * BaseFragment. Lookups go through getView(), so they only work once the fragment's view exists.
 */
package com.lorredor.supei.view.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorredor.supei.utils.TextUtil;
import com.evtevex.presenter.presenter.BasePresenter;
import com.evtevex.presenter.view.BaseFragment;

public abstract class SuPeiFragment<P extends BasePresenter> extends BaseFragment {

    // 获取 TextView 的内容
    protected String getTextFromView(int id) {
        TextView view = getView().findViewById(id);
        if (view == null) {
            return "";
        }
        String text = view.getText().toString();
        text = TextUtil.isEmpty(text) ? "" : text;
        text = text.trim();
        return text;
    }

    // 显示 Toast
    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    // 获取 TextView
    protected TextView getTextView(View view, int id) {
        return view.findViewById(id);
    }

    protected Button getButton(View view, int id) {
        return view.findViewById(id);
    }

    protected EditText getEditText(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Reads the untrimmed text, so unlike getTextFromView, whitespace-only content is passed to
     * TextUtil.isEmpty as is.
     */
    protected boolean isContentEmpty(int id) {
        String content = getEditText(getView(), id).getText().toString();
        return TextUtil.isEmpty(content);
    }

    /**
     * Returns 0; the fragments shown inflate their own layouts in onCreateView instead.
     */
    @Override
    protected int getLayoutResId() {
        return 0;
    }
}
