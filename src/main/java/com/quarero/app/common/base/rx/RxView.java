package com.quarero.app.common.base.rx;

/**
 * View side of a presenter: the screen that a {@link com.quarero.app.common.base.BaseRxPresenter}
 * reports to.
 */
public interface RxView<T> {
}
