package com.cyteno.android_id;

public final class R {
    private R() {
    }
}
