package com.bririrex.app.ui;

/**
 * The window animations of a screen: anim resources for opening (this screen in, the previous
 * one out) and closing (the previous one in, this screen out); 0 for none.
 */
public interface IAnimAdapter {

    int getOpenEnter();

    int getOpenExit();

    int getCloseEnter();

    int getCloseExit();
}
