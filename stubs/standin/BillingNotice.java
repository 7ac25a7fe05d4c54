// Stand-in for the billing platforms' notice to the game's billing server: a billing stand-in
// (mm.purchasesdk.Purchase, com.unicom.dcLoader.Utils, com.egame.alipay.MobileSecurePayer) that
// answers an order paid, which only a test's own setTestPaid lets it do, reports the order's id
// here, as a platform tells the game's server; the HttpStandIn that made the order listens.
package standin;

public final class BillingNotice {
	public interface Listener {
		void paid(String orderId);
	}

	private static Listener sListener;

	private BillingNotice() {
	}

	public static synchronized void listen(Listener l) {
		sListener = l;
	}

	public static void paid(String orderId) {
		Listener l;
		synchronized (BillingNotice.class) {
			l = sListener;
		}
		if (l != null && orderId != null)
			l.paid(orderId);
	}
}
