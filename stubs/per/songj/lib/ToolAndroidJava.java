// Stand-in for the per.songj.lib native-tool bridge (ToolAndroidJava): keeps the activity it is
// handed, as the bridge does for its later calls; it reports nowhere.
package per.songj.lib;

import android.app.Activity;
import android.util.Log;

public class ToolAndroidJava {
	private static Activity sActivity;

	public static void SetActivity(Activity activity) {
		sActivity = activity;
		Log.d("ToolAndroidJava", "activity " + sActivity.getClass().getSimpleName());
	}
}
