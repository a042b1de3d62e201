package com.cyteno.sunmi_card_reader;

public final class R {
    private R() {
    }
}
