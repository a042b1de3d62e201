package com.cyteno.sunmi.sierra.sunmi_sierra;

public final class R {

    private R() { }

}
