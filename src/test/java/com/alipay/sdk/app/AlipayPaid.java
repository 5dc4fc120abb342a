package com.alipay.sdk.app;

/** Test-only: makes the Alipay stand-in answer paid (it answers unpaid otherwise). */
public final class AlipayPaid {
    private AlipayPaid() {
    }

    public static void set(boolean paid) {
        PayTask.paid = paid;
    }
}
