// Stand-in for the China Mobile MM billing SDK's listener (mm.purchasesdk.OnPurchaseListener):
// the callbacks the project's IAPListener implements.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onBeforeApply();

	void onAfterApply();

	void onBeforeDownload();

	void onAfterDownload();

	void onInitFinish(int statusCode);

	void onBillingFinish(int statusCode, HashMap info);

	void onQueryFinish(int statusCode, HashMap info);

	void onUnsubscribeFinish(int statusCode);
}
