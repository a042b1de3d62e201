package com.cyteno.paxpay;

public final class R {
    public static final class layout {
        public static int print_receipt = 2131427461;

        private layout() {
            // Hide Constructor
        }
    }

    private R() {
        // prevent using constructor.
    }
}
