package com.evtevex.presenter.presenter;

import java.util.List;

/**
 * A presenter that loads its data page by page into one list. BasePresenter.hasMore() reads
 * that list.
 */
public interface IPageDataPresenter<T> {

    List<T> getDataList();
}
