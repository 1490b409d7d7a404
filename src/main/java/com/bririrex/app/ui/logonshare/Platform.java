package com.bririrex.app.ui.logonshare;

/**
 * The places a shared recording or link can go from the share pop-up: the social apps, and the
 * system clipboard (OsCopy).
 */
public enum Platform {
    /**
     * Each constant is one choice in the share pop-up. OsCopy opens no app.
     */
    WeChat_Friend, WeChat, WeiBo, QQ, Facebook, Twitter, WhatsApp, OsCopy
}
