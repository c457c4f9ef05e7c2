package com.evtevex.presenter.presenter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Presenter base: holds its view weakly between attachView and detachView, and the paging state
 * of page requests (pages count from 1).
 */
public class BasePresenter<V extends IView> {

    /**
     * Items the server returns per page; a page with fewer ends the list.
     */
    private static final int PAGE_SIZE = 10;
    private static final int FIRST_PAGE = 1;

    private WeakReference<V> mViewRef;

    /**
     * The page the next request asks for.
     */
    protected int mCurrentPage = FIRST_PAGE;

    /**
     * The presenter that VIEW's class names in @CreatePresenter, attached to VIEW; null when the
     * class names none.
     */
    @SuppressWarnings("unchecked")
    public static <P extends BasePresenter> P createFor(IView view) {
        CreatePresenter annotation = view.getClass().getAnnotation(CreatePresenter.class);
        if (annotation == null) {
            return null;
        }
        P presenter;
        try {
            presenter = (P) annotation.value().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + annotation.value().getName(), e);
        }
        presenter.attachView(view);
        return presenter;
    }

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * The attached view, or null once detached (check isViewAttached() in async callbacks).
     */
    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    /**
     * Requests the page in mCurrentPage. Subclasses call super first, then send the request.
     */
    public void executePageRequest() {
    }

    /**
     * True while the first page is asked for, so its result replaces the list.
     */
    public boolean isRefresh() {
        return mCurrentPage == FIRST_PAGE;
    }

    /**
     * Whether another page may exist: every page loaded so far came back full. Presenters that
     * do not keep a page list (IPageDataPresenter) always answer true.
     */
    public boolean hasMore() {
        if (this instanceof IPageDataPresenter) {
            List<?> list = ((IPageDataPresenter<?>) this).getDataList();
            return list != null && list.size() >= mCurrentPage * PAGE_SIZE;
        }
        return true;
    }

    /**
     * Moves on to the next page.
     */
    public void updateCurrentPage() {
        mCurrentPage++;
    }

    /**
     * Goes back to the first page (refresh).
     */
    public void resetCurrentPage() {
        mCurrentPage = FIRST_PAGE;
    }

    /**
     * Shows the message through the attached view; dropped when no view is attached.
     */
    public void showToast(String message) {
        V view = getView();
        if (view != null) {
            view.showToast(message);
        }
    }
}
