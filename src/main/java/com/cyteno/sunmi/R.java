package com.cyteno.sunmi;

public final class R {

    private R() { }

}
