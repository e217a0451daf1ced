/*
 * Paces a main loop at 30 frames per second: the loop calls startFrame with the current time, then
 * polls checkArrival until it returns true. Frame deadlines are measured from the start of each
 * 30-frame window rather than from the previous frame.
 */
package jp.ne.telriro.makeit.android.drivegamelite;

/*
 * FPS制御クラス
 * メイン処理のループ内でFPSを制御する。
 */
public class FpsManager {
	
	private int fps_rate;	//FPS
	private int frameDuration;	//フレーム間の時間
	public long startMillisec = 0;	//計測開始時刻
	public long beforeMillisec;	//frame開始時刻
	public long afterMillisec;	//frame終了時刻
	public int fpsCounter = 0;	//FPS測定用カウンタ
	
	//コンストラクタ
	public FpsManager (DriveGameLiteSurfaceView view){
		fps_rate = 30;
		// Integer division gives 33 ms, so a 30-frame window spans 990 ms.
		frameDuration = 1000 / fps_rate;
	}
	/*****************************************
	 * FPS計測の開始処理
	 * 
	 *****************************************
	 */	
	public void startFrame(long currentTimeMillis){
		beforeMillisec = currentTimeMillis;
		//FPS計測の初回開始時の処理
		if ( fpsCounter == 0 ) startMillisec = beforeMillisec;
		//次のフレームの開始時刻を設定
		afterMillisec = startMillisec + ( fpsCounter + 1 ) * frameDuration;
	}
	/*****************************************
	 * 次のフレームを開始してよいかチェック
	 * 
	 *****************************************
	 */	
	public boolean checkArrival(long currentTimeMillis){
		boolean arrival = false;
		if ( currentTimeMillis < afterMillisec) return arrival;
		else {
			//次フレームの時刻が来た
			arrival = true;
			fpsCounter++;
			//フレームカウンタが1秒分の数を越えた場合、リセットする
			if ( fpsCounter == fps_rate ){
				fpsCounter = 0;
			}
		}
		return arrival;
		
	}
}
