package com.quarero.app.common.base.rx;

/**
 * View side of a presenter: the screen that a {@link com.quarero.app.common.base.BaseRxPresenter}
 * reports to. A screen answers the calls it shows; the others do nothing.
 */
public interface RxView<T> {

    /** Data from a request, and whether it came as asked (the screen reads both its way). */
    default void onReceiveData2Api(Object data, boolean flag) {
    }

    /** The loading dialog without its message. */
    default void showProgressDialogNoCharacter() {
    }
}
