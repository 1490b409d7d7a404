package com.fennetix;

/**
 * Listener type that NumberKeyboardView accepts; the view forwards its key events through the
 * KeyboardView action listener instead.
 */
public interface NumberKeyboardListener {
}
