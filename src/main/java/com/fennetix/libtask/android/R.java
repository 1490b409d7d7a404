package com.fennetix.libtask.android;

public final class R {
}
