/*
 * Builds a DriveGameLiteSurfaceView with this activity as its context and makes it the activity's
 * only content view.
 */
package jp.ne.telriro.makeit.android.drivegamelite;

import android.app.Activity;
import android.os.Bundle;

/*
 * 起動Activity：ゲーム画面を全画面で表示する
 */
public class DriveGameLiteActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new DriveGameLiteSurfaceView(this));
	}
}
