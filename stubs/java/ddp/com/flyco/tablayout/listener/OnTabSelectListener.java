package ddp.com.flyco.tablayout.listener;

/**
 * Stand-in for the tab listener of the vendor's renamed FlycoTabLayout (ddp.com.flyco; no
 * registry serves it).
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
