package com.evtevex.presenter.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evtevex.presenter.presenter.BasePresenter;
import com.evtevex.presenter.presenter.IView;

/**
 * Fragment base. It keeps the context in mContext from onAttach, creates the presenter named by
 * @CreatePresenter into mPresenter in onCreate with this fragment as its view, and inflates
 * getLayoutResId() in onCreateView.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements IView {

    protected Context mContext;
    protected P mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = BasePresenter.createFor(this);
    }

    /**
     * The layout inflated in onCreateView; 0 inflates none.
     */
    protected abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutResId = getLayoutResId();
        if (layoutResId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflater.inflate(layoutResId, container, false);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
