// Stand-in for the billing service, which is not rebuilt here: every purchase answers unpaid.
// Only a test's own call to setPaidForTest makes it answer paid.
package net.taldano.mapruler.billing;

public class Billing {

    private static boolean paid;

    /** Asks for the VIP purchase; true when it was paid. */
    public static boolean purchaseVip() {
        return paid;
    }

    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }
}
