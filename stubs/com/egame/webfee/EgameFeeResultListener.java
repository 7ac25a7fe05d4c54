// Stand-in for the China Telecom game-billing SDK's result listener
// (com.egame.webfee.EgameFeeResultListener): the callbacks the project implements.
package com.egame.webfee;

public interface EgameFeeResultListener {
	void egameFeeSucceed(int gameUserId, int feeMoney, EgameFeeChannel feeWay);

	void egameFeeFailed();

	void egameFeeCancel();
}
