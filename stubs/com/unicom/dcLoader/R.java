// Stand-in for the China Unicom payment SDK's resource class (com.unicom.dcLoader.R). In a built app a
// library's R holds the app's own resource ids. The project reads menu.main as a dimension (the text
// size of the achievement view), so the stand-in maps it to the app's dimen achv_text_size.
package com.unicom.dcLoader;

public final class R {
	public static final class menu {
		public static final int main = com.bf.sgs.hdexp.duoku.R.dimen.achv_text_size;
	}
}
