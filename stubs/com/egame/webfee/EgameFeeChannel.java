// Stand-in for the China Telecom game-billing SDK's fee channel (com.egame.webfee.EgameFeeChannel).
package com.egame.webfee;

public enum EgameFeeChannel {
	SMS
}
