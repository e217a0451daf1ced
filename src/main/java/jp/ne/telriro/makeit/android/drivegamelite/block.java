/*
 * Models one slice of the road that falls down the screen: the constructor offsets its left edge
 * from the previous slice, takes fall speed and height from the view, and randomly assigns items,
 * then move advances it each frame until it drops off screen.
 */
package jp.ne.telriro.makeit.android.drivegamelite;

/*****************************************
 * 当たり判定用（下請けブロッククラス
 *****************************************
 */
public class block{
	protected DriveGameLiteSurfaceView view;
	protected int interval_time; //ブロックが切り替わるインターバル
	protected int start_time; //ブロックを新規作成した時間
	
	public int x; //道の左端
	public int x2; //道の右端
	public int w,w2;	//道の幅

	public int dir; // 向き
	public int kick;
	
	protected float y_f;
	public int y; //表示するy座標
	public float vy_f; // 落ちる速度
	protected int vy;
	public int h; //実際に表示する高さ
	
	public boolean isLive;

	public int my_speed;
	
	public int item_is, gold_item_is;
	public int item_got, gold_item_got;
	public float gold_offset_ratio;
	
	public block(DriveGameLiteSurfaceView view_tmp, int new_kick) { 
	view = view_tmp;
	interval_time = 30;
	start_time = view.frame; 
	//ブロックの向き(曲がり具合）
	kick = view.kick;
	float dir_base = 20.0f;
	// On frames divisible by 10 the shift is -20 to +19; on other frames dir stays 0, so the road
	// runs straight.
	if (view.frame % 10 == 0){
		dir = (int)-dir_base+(int)(Math.random()*(2*dir_base));
	}

	x = view.x_pre + dir; 
				
	// Clamps the left edge to 0..dispX-road_width; the result anchors the next slice.
	if(x < -((view.dispX*0/10))){
		x = -((view.dispX*0/10));
	}
	else if(x > view.dispX -view.road_width){
		x = view.dispX -view.road_width;
	}
	view.x_pre = x;
			
	w = 20;
	w2 = w;
	x2 = x + view.road_width; 
		
	vy_f = view.vy_config;
	h = (int)(view.mul_vy_h *vy_f);
			
	//自機のスピード
	my_speed = 0;
			
	isLive = true; //生存フラグ
			
	//このブロックで何を取得したか（1...あり）
	item_got = 0;
	gold_item_got = 0;
	gold_offset_ratio = 0;
	
	//このブロックにアイテムを配置するか（1...あり）
	if (Math.random() < 0.90){
		gold_item_is = 0;
		if (Math.random() < 0.50){
			item_is = 1;
	 	}else{
	 		item_is = 0;
	 	}
	}else{
		gold_item_is = 1;
		item_is = 0;
		double rand = Math.random();
		if ( rand >= 0 && rand < 0.25){
			gold_offset_ratio = 0.2f;
		}else if ( rand >= 0.25 && rand < 0.5){
			gold_offset_ratio = 0.3f;
		}else if ( rand >= 0.5 && rand < 0.75){
			gold_offset_ratio = 0.8f;
		}else if ( rand >= 0.75 && rand <= 1){
			gold_offset_ratio = 0.9f;
		}
	}
			
	}//end of コンストラクタ
			
	/*****************************************
	 * メソッド
	 *****************************************
	 */
	//ブロックの移動
	public void move() {
		y_f += vy_f;
		y = (int)y_f;
		//画面下端から十分に外れたら消滅
		if (y>view.dispY+100 ) {
		isLive = false;
		}
	}
}
