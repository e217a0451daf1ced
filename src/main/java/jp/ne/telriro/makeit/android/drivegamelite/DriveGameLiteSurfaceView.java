/*
 * Runs a tilt-steered driving game on its own loop thread. The accelerometer listener writes gx
 * and gy. run() uses them to move the car, scrolls rows of wall pairs (block objects), tests
 * crashes and item pickups, and draws everything onto the locked surface canvas each pass.
 * onSizeChanged derives every screen region, the road width, the car baseline, the row scale and
 * the row cap from the view size, so it has to run before play looks right. surfaceCreated starts
 * the sensor and the loop thread, and surfaceDestroyed stops both. Touches are only recorded, and
 * check_touch acts on them from the loop while the game-over overlay shows.
 */
package jp.ne.telriro.makeit.android.drivegamelite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class DriveGameLiteSurfaceView extends SurfaceView implements SurfaceHolder.Callback, SensorEventListener, Runnable 
{
	/**
	 * Serves as the loop's run flag: run() keeps looping while this is non-null. It is volatile so
	 * the loop thread sees the null that surfaceDestroyed writes.
	 */
	volatile Thread thread = null; 
	
	SurfaceHolder surfaceHolder;
	
	private SensorManager sensorManager;
	
	private Sensor accelometer;
	
	private Bitmap car_img;
	
	private Bitmap car_spin_img;
	
	private Bitmap block_img;
	private Bitmap item_img;
	private Bitmap gold_item_img;
	private Bitmap item_got_img;
	private Bitmap road_img;
	private Bitmap bg_0_img;
	private Bitmap game_over_img;
	private Bitmap timer_img;
	private Bitmap score_img;
	
	private Bitmap link_img;
	private Bitmap linkmore_img;
	
	private Bitmap link_shootstar_img;
	private Bitmap link_ball_img;
	private Bitmap link_drivegamesimple_img;
	
	private int img_w; // Bitmapイメージの幅
	private int img_h; // Bitmapイメージの高さ
	
	public int x_pre;
	
	/**
	 * Raised only in check_game_time after a round ends, and never lowered. The restart tap in
	 * check_touch leaves it alone, so it survives across rounds.
	 */
	public int hi_score;
	
	/**
	 * Gains 10 for a normal item and 100 for a gold item, and returns to 0 on the restart tap.
	 */
	public int score;
	
	/**
	 * Counted in whole game seconds: run() adds one every FPSrate passes, but only once
	 * count_start is 1.
	 */
	public int game_time; // 経過時間

	/**
	 * ゲームオーバーフラグ: 1が立ったらゲームオーバー、0が通常
	 */
	public int game_over_flag;
	
	/**
	 * While this is 1, run() skips every crash and pickup test. Within this class it is only ever
	 * assigned 0.
	 */
	public int game_start_flag;
	
	/**
	 * 0 means on the road, 1 means crashed into the left wall and 2 means crashed into the right
	 * wall. It picks the car sprite in run() and the rotation rule in car_move.
	 */
	public int off_road_flag;
	/**
	 * Extra pixels beyond a wall edge that the car must pass before a crash is recorded.
	 */
	public int off_road_margin;
	
	// 出現するブロックの感覚：frame/値で設定可能。少ないと出現間隔が短くなる
	public int block_interval;
	
	/**
	 * Set to dispX * 2 / 5 in onSizeChanged, e.g. 192 for a width of 480. It sizes the item pickup
	 * zone and places gold items.
	 */
	public int road_width;
	
	/**
	 * Becomes 1 the first time any road or crash test matches, and only then does the game clock
	 * start. The restart tap resets it to 0.
	 */
	public int count_start;
	
	/**
	 * Copies of the last drawn row's vy_f and pixel height. tmp_h is also used as the height of
	 * the background and road strips, not only for debug text.
	 */
	public float tmp_vy_f;
	
	public int tmp_h;
	
	/**
	 * No new row spawns while blocks.size() is at this cap. onSizeChanged computes it from the
	 * view height.
	 */
	public int BLOCK_MAX;
	
	/**
	 * Number of loop passes that count as one game second when game_time advances.
	 */
	public final int FPSrate = 30;	
	/**
	 * FPScounter counts passes in the current one-second window, and resultFPS holds the previous
	 * window's total.
	 */
	public int FPScounter = 0;
	public int resultFPS = 0;
	public int block_count;
	
	/**
	 * Used only to derive Y_START_OFFSET in onSizeChanged and in the debug text.
	 */
	public final float vy_config = 3.0f;			// ★ ここ入力 ブロックスクロール速度
	public final int GAME_TIME_MAX = 60;			// ★ ゲーム時間の最大値
	
	// ★ スピード関連設定
	public float HEIGHT_MUL;               	// スピードに直結
	
	/**
	 * Scales a row's on-screen height as vy_f * mul_vy_h * dispY / 480. onSizeChanged sets it from
	 * the view height.
	 */
	public float mul_vy_h;  
	
	/**
	 * Subtracted from each row's y wherever rows are drawn or hit-tested, which shifts all rows up
	 * by the same amount.
	 */
	public int Y_START_OFFSET;
	
	/**
	 * Limit on the tilt rotation, in degrees, applied in car_move while the car is on the road.
	 */
	public final int ROT_MAX = 85;
	/**
	 * car_move turns accelerometer y into a vertical step of (gy - 3.0) * 2.5 pixels. For example,
	 * gy = 5 moves the car 5 px down per pass, and gy below 3 moves it up.
	 */
	public final float car_gy_mul = 2.5f;			// car_gyを乗算する値
	public final float car_gy_offset = 3.0f; 
	
	
	private int px = 10; // プレイヤーキャラのx座標 + car_gx
	private int py = 10; // プレイヤーキャラのy座標 + car_gy
	
	/**
	 * Latest accelerometer x and y, written by onSensorChanged and read by car_move. They stay at
	 * 4.0 if no event ever arrives.
	 */
	private float gx = 4.0f; // プレイヤーキャラのx軸重力加速度係数
	private float gy = 4.0f; // プレイヤーキャラのy軸重力加速度係数

	private float vx = 0.0f; // プレイヤーのx軸移動速
	private float vy = 0.0f; // プレイヤーのy軸移動速	

	public int touch_gx = 0; // プレイヤーキャラのx軸タッチ軸重力加速度係数
	public int touch_gy = 0; // プレイヤーキャラのy軸タッチ軸重力加速度係数
	
	/**
	 * tx, ty and touchAction hold the latest touch event and are only written by onTouchEvent.
	 * check_touch reads them on the loop thread, so their values persist until the next event.
	 */
	public int tx = 0;		// touchのx座標
	public int ty = 0;		// touchのy座標
	public int touchAction;
	
	/**
	 * Pixel size of the car bitmap itself, not of the drawn sprite. car_move uses carWidth in its
	 * right-edge clamp.
	 */
	private int carWidth; // キャラクター画像の幅
	private int carHeight; // キャラクター画像の高さ  

	/**
	 * Per-pass copies made by car_move: the raw x tilt and the scaled y step.
	 */
	public float car_gx = 0.0f;
	public float car_gy = 0.0f;  
	
	/**
	 * Angle the canvas is rotated by around the car sprite's centre. car_move recomputes it every
	 * pass.
	 */
	public float rotate_deg;
	
	/**
	 * Live wall rows in spawn order. run() moves, draws and tests them, drops any whose isLive is
	 * false, and appends new ones.
	 */
	private ArrayList<block> blocks = new ArrayList<block>();  
	
	// スコア表示用Paint
	Paint pt = new Paint();

	Bitmap tmpbitmap;
	
	public int dispX; // ディスプレイX幅
	public int dispY; // ディスプレイY幅 
	
	// メッセージ表示用
	String msg = new String();
	
	/**
	 * Loop pass counter. It drives the game clock, the 10-pass test cadence, the spawn interval
	 * and the spin angle.
	 */
	public int frame;

	Matrix matrix;
	
	// Screen Size
	int screen_width;
	int screen_height;
	
	/**
	 * Rectangle of the game-over image. A touch inside it during game over restarts the round.
	 */
	public int gameover_area_org_x;
	public int gameover_area_org_y;
	public int gameover_area_width;
	public int gameover_area_height;
	
	/**
	 * Backdrop rectangle behind the link icons, drawn only during game over.
	 */
	public int link_area_org_x;
	public int link_area_org_y;
	public int link_area_width;
	public int link_area_height;
	
	/**
	 * Touch and draw rectangles for the individual link icons, laid out in one row by
	 * onSizeChanged.
	 */
	public int link_shoot_area_org_x;
	public int link_shoot_area_org_y;
	public int link_shoot_area_width;
	public int link_shoot_area_height;
	
	public int link_ball_area_org_x;
	public int link_ball_area_org_y;
	public int link_ball_area_width;
	public int link_ball_area_height;
	
	public int link_dgsimple_area_org_x;
	public int link_dgsimple_area_org_y;
	public int link_dgsimple_area_width;
	public int link_dgsimple_area_height;
	
	
	/**
	 * Wide rectangle under the icons that opens the general search link.
	 */
	public int linkmore_area_org_x;
	public int linkmore_area_org_y;
	public int linkmore_area_width;
	public int linkmore_area_height;
	
	/**
	 * Bottom-of-screen timer and score panel rectangles. The text positions in drawScore,
	 * drawHiScore and drawGameTime are offsets from these.
	 */
	public int timer_panel_area_org_x;
	public int timer_panel_area_org_y;
	public int timer_panel_area_width;
	public int timer_panel_area_height;
	
	public int score_panel_area_org_x;
	public int score_panel_area_org_y;
	public int score_panel_area_width;
	public int score_panel_area_height;
	
	/**
	 * Drawn car size, recomputed every pass in run() from the display size.
	 */
	public int car_width;
	public int car_height;
	
	/**
	 * Crash-sprite size, 26/20 of the scaled car size. For dispX 480: 480 * 1.4 / 8 = 84, and 84 *
	 * 1.3 = 109.2, truncated to 109.
	 */
	public int car_spin_width;
	public int car_spin_height;
	
	/**
	 * game_kick_flag becomes 1 after the first spawn and when a round ends, and nothing here
	 * resets it. So kick is 1 only for the very first row ever spawned, and every row after a
	 * restart gets 0.
	 */
	public int game_kick_flag;
	public int kick;
	

	/**
	 * Set to the current row's pixel height. The item half-size is this value divided by the size
	 * ratio in run().
	 */
	public float item_size;
	public float gold_item_size;
	/**
	 * コンストラクタ
	 * @param context
	 */
	public DriveGameLiteSurfaceView(Context context) {
		// The holder callback gives surfaceCreated and surfaceDestroyed, which start and stop the
		// loop.
		super(context);
		
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);

		
		// Takes the first accelerometer, if there is one. With none, accelometer stays null,
		// surfaceCreated registers nothing, and gx and gy keep their initial 4.0.
		sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		
		List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if(sensorList.size() > 0){
			accelometer = sensorList.get(0);
		}


		// Every bitmap is decoded once here and reused by the loop on each pass.
		car_img = BitmapFactory.decodeResource(getResources(), R.drawable.car3_256x256);
		car_spin_img = BitmapFactory.decodeResource(getResources(), R.drawable.car_spin_256x256);
		
		
		block_img = BitmapFactory.decodeResource(getResources(), R.drawable.kolk3b_256w);
		
		item_img = BitmapFactory.decodeResource(getResources(),R.drawable.item_256w );
		
		gold_item_img = BitmapFactory.decodeResource(getResources(),R.drawable.item_red_256w );
		
		item_got_img = BitmapFactory.decodeResource(getResources(),R.drawable.item_black_256w);
		
		road_img = BitmapFactory.decodeResource(getResources(),R.drawable.suna2d_256w);
		
		bg_0_img = BitmapFactory.decodeResource(getResources(),R.drawable.green_x_480x800);
		
		game_over_img = BitmapFactory.decodeResource(getResources(),R.drawable.gameover_460x70);

		timer_img = BitmapFactory.decodeResource(getResources(),R.drawable.timer2_512w);
		
		score_img = BitmapFactory.decodeResource(getResources(),R.drawable.score_512w);
		
		link_img = BitmapFactory.decodeResource(getResources(),R.drawable.link_base_460x307);
		linkmore_img = BitmapFactory.decodeResource(getResources(),R.drawable.link_more_512x115);
		
		link_shootstar_img = BitmapFactory.decodeResource(getResources(),R.drawable.icon_shootstar_72px);
		link_ball_img = BitmapFactory.decodeResource(getResources(),R.drawable.icon_ball);
		link_drivegamesimple_img = BitmapFactory.decodeResource(getResources(),R.drawable.icon_drivegamesimple);
		
		// carWidth and carHeight come from the bitmap's pixel size, not from the display size.
		carWidth = car_img.getWidth();
		carHeight = car_img.getHeight();
	
	    surfaceHolder = getHolder();
	    
	    blocks = new ArrayList<block>();
	    
	    frame = 0;
	    x_pre = 100;
	    
	    hi_score = 0;
	    score = 0;
	    game_time = 0;
	    
	    game_over_flag = 0;
	    game_start_flag = 0;
	    
	    off_road_flag = 0;
	    
	    off_road_margin = 20; // 道路の境目の半径20だけ、車のスプライトより広めに判定をとると
	                          // タッチオフポイントがいい感じになる
	    
	    
	    block_interval = 10; 
	    
	    road_width = 0;
	    count_start = 0;
	    
	    tmp_vy_f = 0;
        tmp_h = 0;
        
        FPScounter = 0;
        resultFPS = 0;
        
        block_count = 0;
        
	    car_gx = 0.0f;
	    car_gy = 0.0f; 
	    
	    // onSizeChanged overwrites HEIGHT_MUL, mul_vy_h and BLOCK_MAX from the real view height.
	    HEIGHT_MUL = 6.0f;

	    mul_vy_h = HEIGHT_MUL;
	    
        BLOCK_MAX = 1;
	    // car_pos_y still holds its default 0 here, so py starts at 0 until onSizeChanged sets
	    // both.
	    py = car_pos_y;
	    
	    game_kick_flag = 0;
	    kick = 0;
	    
	    surfaceHolder.addCallback(this);
	    setFocusable(true);
	}
	  
	/**
	 * Each pass runs in this order: FPS tally, game clock, end check, touch handling, car
	 * movement, background, per-row move/draw/test, car sprite, panels and text, post, spawn, then
	 * a wait until FpsManager reports the frame time reached.
	 */
	public void run(){
		// This local Paint draws the bitmaps in this loop. The text helpers use the field pt
		// instead.
		Paint pt = new Paint();
		long start1sec = System.currentTimeMillis();
		
		FpsManager fpsman = new FpsManager(this);
		while (thread != null) {
			// Counts passes inside a one-second window. When the window expires, the count moves
			// to resultFPS and the window restarts.
			if((System.currentTimeMillis() - start1sec) < 1000.0f){
				FPScounter = FPScounter + 1;
			}
			else if((System.currentTimeMillis() - start1sec) >= 1000.0f){
				resultFPS = FPScounter;
				FPScounter = 0;
				start1sec = System.currentTimeMillis();
			}
			// Marks the frame start that the checkArrival wait at the end of the pass is measured
			// against.
			fpsman.startFrame( System.currentTimeMillis() );
			
			
			// With FPSrate 30 the clock ticks at frames 0, 30, 60 and so on, which is one game
			// second per 30 passes at whatever rate the loop actually reaches.
			if(frame % FPSrate == 0 && count_start == 1){
				game_time ++;
			}
			// ゲーム終了判定
			check_game_time();
	        
			// リンク
			check_touch();

	        // 車の移動
	       	car_move(); 
	        
			// The destination rectangles start as 1×1 boxes and are rewritten for each row before
			// use.
			Rect bg_src = new Rect(0, 0, bg_0_img.getWidth(), bg_0_img.getHeight());
	        Rect bg_dest = new Rect(0,0,1,1);

	        Rect block_src = new Rect(0, 0, block_img.getWidth(), block_img.getHeight());
	        Rect block_dest = new Rect(0,0,1,1);
	        
	        Rect road_src = new Rect(0, 0, road_img.getWidth(), road_img.getHeight());
	        Rect road_dest = new Rect(px,py,px+(carWidth/4),py+(carHeight/4));
	        
	        Rect item_src = new Rect(0, 0, item_img.getWidth(), item_img.getHeight());
	        Rect item_dest = new Rect(0,0,1,1);
	        
	        Rect gold_item_src = new Rect(0, 0, gold_item_img.getWidth(), gold_item_img.getHeight());
	        Rect gold_item_dest = new Rect(0,0,1,1);
	        
			
			// Everything in this pass draws onto this canvas until unlockCanvasAndPost at the end.
			Canvas canvas = surfaceHolder.lockCanvas(); // キャンバスをロック
			
			// The full-screen background is drawn first so the rows paint over it.
			drawBackGroundGen(canvas,bg_0_img);
			
			Rect car_src = new Rect(0, 0, car_img.getWidth(), car_img.getHeight());
		    
		    // For dispX 480 and dispY 800: width 60 * 1.4 = 84, and height (int)(800 / 11) = 72,
		    // then 72 * 1.6 = 115.2, truncated to 115.
		    car_width = (int)(dispX / 8.0f); 
		    car_height = (int)(dispY / 11.0f);
		    
		    // 座標ずれの補正
		    float car_w_mul = 1.4f;
			float car_h_mul = 1.6f;
			car_width = (int)(car_width * car_w_mul); 
			car_height = (int)(car_height * car_h_mul);
		    
		    Rect car_dest = new Rect(px,py,px+car_width,py+car_height);
		    
		    Rect car_spin_src = new Rect(0, 0, car_spin_img.getWidth(), car_spin_img.getHeight());
		    car_spin_width = (int)(((dispX * car_w_mul) / 8.0f) * (26.0f / 20.0f));
		    car_spin_height = (int)(((dispY * car_h_mul) / 11.0f) * (26.0f / 20.0f));
		    Rect car_spin_dest = new Rect(px,py,px + car_spin_width,(int)(py + car_spin_height * 1.0f));

			block_count = blocks.size(); // デバッグ用
		    
	        // Dead rows are removed in place, so the index steps back to reach the row that slid
	        // into the slot. Live rows move first, then draw, then are tested.
	        for(int i = 0; i < blocks.size(); i++){
	        	block bk = blocks.get( i );
	        	if(bk.isLive){
	        	} else {
	        		// 使い終わったブロックは捨てる
	        		blocks.remove(i);
	        		i--; // 詰めて来た次のブロックを飛ばさない
	        		continue;
	        	}

	        	bk.move();

	        	// After game over, each remaining row's vy_f is forced to 1 before its height is
	        	// computed.
	        	if(game_over_flag == 1){
	        		bk.vy_f = 1;
	        	}
		        // Example: vy_f 1, mul_vy_h 6, dispY 800 gives 1 * 6 * 800 / 480 = 10 px of row
		        // height.
		        int height = (int)(bk.vy_f * mul_vy_h * dispY / 480);
	        	
                item_size = height;
                gold_item_size = item_size;
		        // デバッグ情報の処理のため
		        // グローバル変数に保存しておく
		        tmp_vy_f = bk.vy_f;
		        tmp_h = height;
		        
		        // 背景
		        bg_dest.left = 0;
		        // The background strip is redrawn over the row's band, so the band's full width is
		        // repainted before the road and walls.
		        bg_dest.right = dispX;
		        bg_dest.top = bk.y;
		        // スクロール量調整のためのYスタートオフセット値を引く
		        bg_dest.top = bk.y - Y_START_OFFSET;
		        bg_dest.bottom = bk.y - Y_START_OFFSET + tmp_h;
		        canvas.drawBitmap(bg_0_img,	bg_src, bg_dest, pt);
		        
		        // 道路（背景と同位置）
		        road_dest.left = bk.x + bk.w / 2; // ブロック幅の半分ずらす
		        // The road spans from the middle of the left wall to the middle of the right wall.
		        road_dest.right = bk.x2 + bk.w2 / 2; // ブロック幅の半分ずらす
		        road_dest.top = bk.y - Y_START_OFFSET;
		        road_dest.bottom = bk.y - Y_START_OFFSET + tmp_h;
		        if(bk.kick == 0){ // 最初のブロックでは路面を表示しない
		            canvas.drawBitmap(road_img,	road_src, road_dest, pt);
		        }
		        
		        // ブロック左
		        pt.setARGB(255, 255, 255, 255);
		        block_dest.left = bk.x;
		        block_dest.right = bk.x + bk.w;
		        // スクロール量調整のためのYスタートオフセット値を引く
		        block_dest.top = bk.y - Y_START_OFFSET;
		        block_dest.bottom = bk.y - Y_START_OFFSET + tmp_h;
		        canvas.drawBitmap(block_img, block_src, block_dest, pt);

		        
		        // ブロック右
		        block_dest.left = bk.x2;
		        block_dest.right = bk.x2 + bk.w2;
		        // スクロール量調整のためのYスタートオフセット値を引く
		        block_dest.top = bk.y - Y_START_OFFSET;
		        block_dest.bottom = bk.y - Y_START_OFFSET + tmp_h;
		        canvas.drawBitmap(block_img, block_src, block_dest, pt);
		        
		        // アイテム
		        float size_ratio = (1.8f * dispX / 320.0f);
		        float gold_size_ratio = (1.8f * dispX / 320.0f);
		        
		        // Normal item is centred between the walls (midpoint of x and x2, shifted half a
		        // wall width). Here item_got only picks which sprite is drawn.
		        if(bk.item_is == 1){
		        	// アイテムの位置とサイズ
		        	
		        	item_dest.left = ((bk.x2 + bk.x) / 2 + bk.w / 2) - (int)(item_size / size_ratio);
		        	item_dest.right = ((bk.x2 + bk.x) / 2 + bk.w / 2) + (int)(item_size / size_ratio);
		        	item_dest.top = bk.y - Y_START_OFFSET + (height / 2 - (int)(item_size / size_ratio));
		        	item_dest.bottom = bk.y - Y_START_OFFSET + (height / 2 + (int)(item_size / size_ratio));
		        	if(bk.item_got == 0){
		        		canvas.drawBitmap(item_img, item_src, item_dest, pt);
		        	} else if (bk.item_got == 1){
		        		canvas.drawBitmap(item_got_img, item_src, item_dest, pt);
		        	}
		        }

		        // 100点アイテム（ゴールドアイテム）
		        if(bk.gold_item_is == 1){
		        	// A gold item sits at bk.x plus gold_offset_ratio of the road width. For
		        	// example, with ratio 0.5 and road 192 it is centred 96 px right of the left
		        	// wall's edge.
		        	gold_item_dest.left = bk.x + (int)(road_width * bk.gold_offset_ratio) - (int)(gold_item_size / gold_size_ratio);
		        	gold_item_dest.right = bk.x + (int)(road_width * bk.gold_offset_ratio) + (int)(gold_item_size / gold_size_ratio);
		        	gold_item_dest.top = bk.y - Y_START_OFFSET + (height / 2 - (int)(gold_item_size / gold_size_ratio));
		        	gold_item_dest.bottom = bk.y - Y_START_OFFSET + (height / 2 + (int)(gold_item_size / gold_size_ratio));
		        	if(bk.gold_item_got == 0){
		        		canvas.drawBitmap(gold_item_img, gold_item_src, gold_item_dest, pt);
		        	} else if (bk.gold_item_got == 1){
		        		canvas.drawBitmap(item_got_img, item_src, gold_item_dest, pt);
		        	}
		        } 

		        // 10フレームごとの当たり判定
		        if(
		        		game_over_flag != 1 && 
		        		game_start_flag != 1 && frame % 10 == 0
		        		){
		        	// Runs only every 10th frame and only while not game over. The inside-road
		        	// test and both crash tests compare against bk.y - Y_START_OFFSET. If no
		        	// branch matches, off_road_flag keeps its previous value.
		        	if( px > bk.x && px + car_width < bk.x2 && 
		        			(py > bk.y - Y_START_OFFSET && py < bk.y - Y_START_OFFSET + bk.h) // ち ょ う ど コ ー ス 内 側 を 走 っ て る 状 態
		        	   ){
		        		// Needs the whole car width strictly between bk.x and bk.x2, with py
		        		// inside the row's shifted vertical span.
		        		off_road_flag = 0; // ちょうどコース内側を走ってる
		        		count_start = 1;
		        	} else if(
		        			(px + car_width / 2 < bk.x - off_road_margin) && 
		        			(py > bk.y - Y_START_OFFSET && py < bk.y - Y_START_OFFSET + bk.h) // マージン分を加えて、ブロックの幅より広め
		        			){
		        		// The car's centre is more than off_road_margin left of bk.x. With margin
		        		// 20 and bk.x 100, the centre must be below 80.
		        		off_road_flag = 1; // 左側ブロックにクラッシュ状態
		        		count_start = 1;
		        	} else if(
		        			(px > bk.x2 + off_road_margin) &&  
		        			(py > bk.y - Y_START_OFFSET && py < bk.y - Y_START_OFFSET + bk.h) // マージン分を加えて、ブロックの幅より広め
		        			){
		        		// The car's left edge is more than off_road_margin right of bk.x2, on the
		        		// same vertical span.
		        		off_road_flag = 2; // 右側ブロックにクラッシュ状態
		        		count_start = 1;
		        	}
		        	
		        	// スコア処理:アイテムに当たったときの処理
		        	// itemの当たり判定
		        	// プレイヤーキャラ真ん中とアイテムの当たり判定
		        	if(bk.item_is == 1 && bk.item_got == 0 &&
		        	   (px + car_width / 2) > ( bk.x + bk.w + ((road_width * 1) / 5) ) && 
		        	   (px + car_width / 2) < ( bk.x2 - ((road_width * 1) / 5) ) &&
		        	   (py + car_height / 2) > (bk.y - Y_START_OFFSET) && 
		        	   (py + car_height / 2) < (bk.y - Y_START_OFFSET) + height){
		        		// Tested on every 10th frame. item_got makes an item score only once, even
		        		// while the car centre stays in the zone.
		        		score = score + 10;
		        		bk.item_got = 1;
		        	}
		        	
                    // The gold zone is one car width wide, centred on bk.x + (int)(bk.w * -0.35) +
                    // (int)(road_width * gold_offset_ratio). Example: bk.w 40 gives -14, road 192
                    // with ratio 0.5 gives 96, so the centre is bk.x + 82, and car_width 84 opens
                    // a window from bk.x + 40 to bk.x + 124, exclusive.
                    if(bk.gold_item_is == 1 && bk.gold_item_got == 0){
                        // ゴールドアイテムの当たり判定を調整用幅
                        float tmpf = -0.35f;
		        		if(
		        				(px + car_width / 2) >                     
		        				( bk.x + (int)(bk.w * tmpf) + (int)((road_width * bk.gold_offset_ratio)) ) - (car_width * 1 / 2) && 
		        				(px + car_width / 2) < 
		        				( bk.x + (int)(bk.w * tmpf) + (int)((road_width * bk.gold_offset_ratio)) ) + (car_width * 1 / 2) &&
		        				(py + car_height / 2) > (bk.y - Y_START_OFFSET) && 
		        				(py + car_height / 2) < (bk.y - Y_START_OFFSET) + height){
		        			// gold_item_got limits this bonus to once per gold item.
		        			score = score + 100;
		        			bk.gold_item_got = 1;
		        		}
		        	} 
		        }  
	        } // for

	        // Rotation pivots on the centre of the sprite being drawn and is undone right after,
	        // so the panels drawn later are not rotated.
	        if (off_road_flag == 0){
	        	// 通常走行
	        	canvas.rotate(rotate_deg, 
						      (px + car_width / 2),
						      (py + car_height / 2)
		        	);  // 回転軸の設定
	        	// Normal sprite, turned by the tilt angle from car_move.
	        	canvas.drawBitmap(car_img,
						car_src,
							car_dest,
								pt
		        	); // ＰＣ描画
	        	// 回転を元に戻す
	        	canvas.rotate(-rotate_deg,
							  (px + car_width / 2),
							  (py + car_height / 2)
		        	); // 回転軸の設定 
	        	
	        } else {
	        	// クラッシュされた時は回転する
	        	canvas.rotate(rotate_deg, 
						      (px + car_spin_width / 2),
						      (py + car_spin_height / 2)
		        	);  // 回転軸の設定
	        	// Crash sprite, turned by the stepping spin angle from car_move.
	        	canvas.drawBitmap(car_spin_img,
						car_spin_src,
							car_spin_dest,
								pt
		        	); // ＰＣ描画
	        	// 回転を元に戻す
	        	canvas.rotate(-rotate_deg,
						      (px + car_spin_width / 2),
							  (py + car_spin_height / 2)
		        	); // 回転軸の設定 
	        }
	        
	        // Clearing runs after the rows are drawn. A row spawned later in this pass is
	        // therefore drawn once in the next pass and then cleared.
	        if(game_over_flag == 1){
	        	all_blocks_remove(); // すべてのブロックを消す
	        }
	        
	        // タイマーとスコアの表示
	        
	        drawTimerPanel(canvas);
	        
	        // Text goes on after the panels so it is drawn on top of them.
	        drawScore(canvas);
	        drawHiScore(canvas);
	        drawGameTime(canvas);
			
			// Posts the frame. The canvas is not used after this.
			surfaceHolder.unlockCanvasAndPost(canvas); // キャンバスのロックを解除
			frame = frame + 1;
			
			// For dispY 800 the cap is 66 rows, so a row spawns every 10 passes until 66 are live.
			if(
					frame % block_interval == 0 // ★ ブロックの出現感覚
					&& blocks.size() < BLOCK_MAX
					){
				
				// kickはDrawのたびに変化するので。その結果でゲームスタートを判定
				if (game_kick_flag == 0){
					kick = 1;
					game_kick_flag = 1; // これ以降0に戻るることはない
				} else {
					kick = 0; // 既に最初のブロックのKickは1になったので
				}
				
				// ブロックの生成
				blocks.add(new block(this,kick)); 
	        }
			
			// スレッドの休止処理
			while(!fpsman.checkArrival( System.currentTimeMillis() ) ) 
			{
				// Polls in 1 ms sleeps until FpsManager reports the frame time reached. Any
				// exception thrown by the sleep is ignored.
				try {
					Thread.sleep(1);
				} catch (Exception e) {
				}
			}
	        
		}
	}
	
	/**
	 * 車の移動処理
	 */
	public void car_move() {

		// Positive x tilt moves the car left by (int)(gx * 2.8) px, e.g. gx 2 gives 5.6, truncated
		// to 5 px.
		car_gx = gx;
        // car_gy is the vertical step derived from the y tilt.
        car_gy = (gy - car_gy_offset) * car_gy_mul;
        
        float car_gx_x = 2.8f;
        
		// The x clamp allows a tenth of the display width off the left edge. The right clamp uses
		// the bitmap width: dispX 480 with a 256 px bitmap stops at 480 - 25 = 455.
		px = px - (int)(car_gx * car_gx_x);
		// x座標と画面の横幅の関連付け
		if (px < -dispX / 10) {
			// 左端で止める
			px = -dispX / 10 ;
		} else if (px > dispX - carWidth / 10) {
			// 右端で止める
			px = dispX - carWidth / 10; 
		}
		
		// 左右
		if (off_road_flag == 0){
			// 左右傾きの補正
			int tmp_int = (int)(car_gx * 140.0f);
			// gx 2 gives (int)(280) / 9, about -31.1 degrees. The clamp at ±85 is reached near gx
			// 5.47.
			rotate_deg = -((float) tmp_int) / 9.0f;
			
			// 値の制限 --- 最大角を超えないザマにする
			if( rotate_deg > ROT_MAX ){
				rotate_deg = ROT_MAX;
			} else if( rotate_deg < -ROT_MAX ){
				rotate_deg = -ROT_MAX;
			}
			
		} else if(off_road_flag == 1){
			// The left crash spins 360, 330, … 90 and the right crash spins 0, 30, … 270, in
			// 30-degree steps repeating every 10 passes.
			rotate_deg = (360 - ((frame % 10) * 30));
		} else if(off_road_flag == 2){
			rotate_deg = ( ((frame % 10) * 30));
		}

        // py moves by the y step and is then held between the top of the screen and the baseline
        // car_pos_y.
        py = py + (int)(car_gy);
        
        if (py > car_pos_y) {
	        // 下端で止める
	        py = car_pos_y; 
        } else if (py < 0) {
         	// 上端で止める
         	py = 0; 
        }
         
	}
	
	/**
	 * Each link method builds an ACTION_VIEW intent for a fixed store search URI and starts it
	 * through the view's context. check_touch calls them from the loop thread.
	 */
	public void jumpto_link(){

		Uri uri = Uri.parse("https://market.android.com/search?q=example+games&so=1&c=apps");
		Intent i = new Intent(Intent.ACTION_VIEW,uri);

		getContext().startActivity(i);
		
	}
	
	public void jumpto_link_shootstar(){

		Uri uri = Uri.parse("https://market.android.com/search?q=example+games+shootstar&so=1&c=apps");
		Intent i = new Intent(Intent.ACTION_VIEW,uri);

		getContext().startActivity(i);
		
	}
	
	public void jumpto_link_ball(){

		Uri uri = Uri.parse("https://market.android.com/search?q=example+games+ball&so=1&c=apps");
		Intent i = new Intent(Intent.ACTION_VIEW,uri);

		getContext().startActivity(i);
		
	}
	
	public void jumpto_link_drivegamelite(){
	    
		Uri uri = Uri.parse("https://market.android.com/search?q=example+games+drivegamelite&so=1&c=apps");
		Intent i = new Intent(Intent.ACTION_VIEW,uri);

		getContext().startActivity(i);
		
	}
	
	public void jumpto_link_drivegamesimple(){
	    
		Uri uri = Uri.parse("https://market.android.com/search?q=example+games+drivegamesimple&so=1&c=apps");
		Intent i = new Intent(Intent.ACTION_VIEW,uri);

		getContext().startActivity(i);
		
	}
	
	/**
	 * Only records the touch. Returning true keeps the later move and up events of the gesture
	 * coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		
		tx = (int) event.getX();
		ty = (int) event.getY();
		touchAction = event.getAction();
		
		return true;
	}
	
	/**
	 * 0 means no link held, 1 means the wide link, and 2, 3 and 5 mean the icons. While non-zero,
	 * no link reopens, and drawGameTime dims the matching image.
	 */
	public int link_touch_flag; 
	/**
	 * touchAction keeps the last event's value between events, so a finger held down or moving
	 * re-fires the matching branch on every frame. The regions are tested only while the game-over
	 * overlay is shown, and a link opens once until the finger is lifted.
	 */
	public void check_touch(){
		// The restart region is tested first, so a touch there restarts even if a link flag is
		// still set.
		if(game_over_flag == 1 && (touchAction == MotionEvent.ACTION_DOWN || touchAction == MotionEvent.ACTION_MOVE)){
			if(tx > gameover_area_org_x &&
					tx < gameover_area_org_x + gameover_area_width &&
					ty > gameover_area_org_y &&
					ty < gameover_area_org_y + gameover_area_height){
				
				// Resets the round but keeps hi_score and game_kick_flag. On the next pass
				// check_game_time sees game_time 0 and keeps game_over_flag at 0.
				score = 0;
                game_time = 0;
                game_over_flag = 0;
                off_road_flag = 0; // ちょうどコース内側を走ってる
                all_blocks_remove();
                count_start = 0;
				
			}
			else if(link_touch_flag != 0){
				// リンクを押したままの間は、もう一度開かない
			}
			else if(tx > linkmore_area_org_x &&
					tx < linkmore_area_org_x + linkmore_area_width &&
					ty > linkmore_area_org_y &&
					ty < linkmore_area_org_y + linkmore_area_height){
				// The flag is set before opening, so a held or moving finger does not open the
				// link again on later passes.
				link_touch_flag = 1;
				jumpto_link();
			}else if(tx > link_shoot_area_org_x &&
					tx < link_shoot_area_org_x + link_shoot_area_width &&
					ty > link_shoot_area_org_y &&
					ty < link_shoot_area_org_y + link_shoot_area_height){
				link_touch_flag = 2;
				jumpto_link_shootstar();
				
			}else if(tx > link_ball_area_org_x &&
					tx < link_ball_area_org_x + link_ball_area_width &&
					ty > link_ball_area_org_y &&
					ty < link_ball_area_org_y + link_ball_area_height){
				link_touch_flag = 3;
				jumpto_link_ball();
				
			}
			else if(tx > link_dgsimple_area_org_x &&
					tx < link_dgsimple_area_org_x + link_dgsimple_area_width &&
					ty > link_dgsimple_area_org_y &&
					ty < link_dgsimple_area_org_y + link_dgsimple_area_height){
				link_touch_flag = 5;
				jumpto_link_drivegamesimple();
				
			}
		} else if(touchAction == MotionEvent.ACTION_UP || touchAction == MotionEvent.ACTION_CANCEL){
			link_touch_flag = 0; // デフォルト
		}
	}

	public void check_game_time(){
		// Game over begins when game_time passes 60, i.e. at 61. At exactly 60 neither branch runs
		// and the flag keeps its value. hi_score is recompared on every pass while the game is
		// over.
		if(game_time > GAME_TIME_MAX){
	        game_over_flag = 1;
	        game_kick_flag = 1;
	        if(score > hi_score){
	        	hi_score = score;
	        }
		} else if(game_time < GAME_TIME_MAX){
			game_over_flag = 0;
		}
		
	}
	
	/**
	 * Removes index 0 until the list is empty. The index never advances.
	 */
	public void all_blocks_remove(){
		// 先頭を削除し続けて空にする
		for(int i = 0; i < blocks.size();){
        	blocks.remove(i);
        }
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	
	public void surfaceCreated(SurfaceHolder holder) {
		
		// Registers at the game delay rate only if an accelerometer was found.
		if(accelometer != null){
			sensorManager.registerListener(this, accelometer, SensorManager.SENSOR_DELAY_GAME);
		}
		
		// Each surface creation starts a new loop thread.
		thread = new Thread(this);
		thread.start(); // スレッドを実行
	}

	/**
	 * Clearing thread ends the run loop after its current pass, and this waits for that pass, so
	 * the loop no longer touches the surface once this returns.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		sensorManager.unregisterListener(this);
		Thread loop_thread = thread;
		thread = null;
		try {
			loop_thread.join();
		} catch (InterruptedException e) {
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	/**
	 * values[0] and values[1] are the accelerometer's x and y readings, copied for car_move to
	 * use.
	 */
	public void onSensorChanged(SensorEvent event) {
		if(event.sensor == accelometer){
			gx = event.values[0];
			gy = event.values[1];
		}
	}
	
	// Timer表示とScore表示
	public void drawTimerPanel(Canvas canvas){
		// Stretches the timer and score panel bitmaps into the rectangles from onSizeChanged.
		Paint paint = new Paint();
		paint.setARGB(255, 0, 0, 0);
		
		// Timer Panel（タイマー）
		int img_2_w = timer_img.getWidth();
		int img_2_h = timer_img.getHeight();
		Rect img_2_src = new Rect(0, 0, img_2_w, img_2_h);		
		int x = timer_panel_area_org_x; 
		int y = timer_panel_area_org_y; 
	    int w = timer_panel_area_width; 
	    int h = timer_panel_area_height; 
	    Rect img_2_dest = new Rect(x,y,x+w,y+h);
		paint.setARGB(255, 255, 255, 255);
		canvas.drawBitmap(timer_img,	img_2_src, img_2_dest, paint);
		
		// Score Panel（スコア）
		int img_3_w = score_img.getWidth();
		int img_3_h = score_img.getHeight();
		Rect img_3_src = new Rect(0, 0, img_3_w, img_3_h);		
		x = score_panel_area_org_x; 
		y = score_panel_area_org_y; 
	    w = score_panel_area_width; 
	    h = score_panel_area_height; 
	    Rect img_3_dest = new Rect(x,y,x+w,y+h);
		canvas.drawBitmap(score_img,	img_3_src, img_3_dest, paint);

	}

	/**
	 * Stretches the given bitmap over the whole view from the top, since yoffset is 0.
	 */
	public void drawBackGroundGen(Canvas canvas, Bitmap bgimg){
		Paint paint = new Paint();
		paint.setARGB(255, 0, 0, 0);
		
		int img_w = bgimg.getWidth();
		int img_h = bgimg.getHeight();
		Rect img_src = new Rect(0, 0, img_w, img_h);		
	    
	    paint.setARGB(255, 255, 255, 255);
	    
	    int yoffset = 0;
	    int ytop = 0 + yoffset;
	    int ybottom = dispY + yoffset;
	    Rect img_dest = new Rect(0,ytop,dispX,ybottom);
	    canvas.drawBitmap(bgimg, img_src, img_dest, paint);
	}
	
	
	/**
	 * デバッグ表示
	 * @param canvas
	 */
	public void drawDebugMsg(Canvas canvas){
		// Writes state values at fixed pixel rows 60 to 320 using the shared field pt.
		pt.setARGB(255, 0, 0, 0);
        pt.setTextSize(dispX / 20);
        pt.setAntiAlias(true);
        int posx1 = dispX * 1 / 40;
        int posx2 = dispX * 23 / 40;
        
        msg = "Touch位置 tx = " + tx;
        canvas.drawText(msg, posx1, 100, pt);
        msg = "ty = " + ty;
        canvas.drawText(msg, posx2, 100, pt);
        
        msg = "touchAction = " + touchAction;
        canvas.drawText(msg, posx1, 120, pt);
        msg = "tmp_vy_f = " + tmp_vy_f;
        canvas.drawText(msg, posx1, 140, pt);
        msg = "tmp_h = " + tmp_h;
        canvas.drawText(msg, posx1, 160, pt);
        msg = "FPSCounter = " + FPScounter;
        canvas.drawText(msg, posx1, 60, pt);
        msg = "resultFPS = " + resultFPS;
        canvas.drawText(msg, posx2, 60, pt);
        msg = "block_count = " + block_count;
        canvas.drawText(msg, posx1, 80, pt);
        msg = "HEIGHT_MUL = " + HEIGHT_MUL;
        canvas.drawText(msg, posx1, 180, pt);
        msg = "Y_START_OFFSET = " + Y_START_OFFSET;
        canvas.drawText(msg, posx1, 200, pt);
        msg = "vy_config = 3.0";
        canvas.drawText(msg, posx1, 220, pt);
        msg = "BLOCK_MAX = " + BLOCK_MAX;
        canvas.drawText(msg, posx1, 240, pt);
        msg = "game_start_flag = " + game_start_flag;
        canvas.drawText(msg, posx1, 260, pt);
        msg = "game_over_flag = " + game_over_flag;
        canvas.drawText(msg, posx1, 280, pt);
        msg = "game_kick_flag = " + game_kick_flag;
        canvas.drawText(msg, posx1, 300, pt);
        msg = "kick = " + kick;
        canvas.drawText(msg, posx1, 320, pt);
	}
	
	/**
	 * For dispX 480 and dispY 800: x = 120 + 30 = 150, and y = 680 + 50 = 730.
	 */
	public void drawScore(Canvas canvas){
		pt.setARGB(255, 250, 250, 120);
        pt.setTextSize(dispX / 16);
        pt.setAntiAlias(true);
        int x = score_panel_area_org_x + dispX * 1 / 16;
        int y = (int)(score_panel_area_org_y + dispY * 2.5f / 40.0f);
        msg = "SCORE = " + score;
        canvas.drawText(msg,x, y, pt);

	}

	public void drawHiScore(Canvas canvas){
		pt.setARGB(255, 50, 255, 50);
        pt.setTextSize(dispX / 16);
        pt.setAntiAlias(true);
        int x = score_panel_area_org_x + dispX * 1 / 16;
        // Same x as the score, 50 px lower at dispY 800: y = 680 + 100 = 780.
        int y = score_panel_area_org_y + dispY * 5 / 40;
        msg = "Hi-SCORE = " + hi_score;
        canvas.drawText(msg,x, y, pt);
        
	}
	
	/**
	 * The remaining time is right-aligned at the inner corner of the timer panel. The colour and
	 * the overlays depend on how many seconds are left.
	 */
	public void drawGameTime(Canvas canvas){
		
		Paint paint = new Paint();
		int x = timer_panel_area_org_x + dispX * 10 / 320;
		int y = timer_panel_area_org_y + dispY * 7 / 480;
		int w = (int)(timer_panel_area_width * 13.0f / 20.0f);
		int h = (int)(timer_panel_area_height * 13.0f / 20.0f);
	    
	    paint.setTextSize(dispX / 10);
	    paint.setAntiAlias(true);
	    
	    paint.setTextAlign(Align.RIGHT);
		
		// During game over this shows 0, the game-over image, the link backdrop at alpha 220 and
		// each link image. The touched link is drawn at alpha 50.
		if(game_over_flag == 1){
			paint.setARGB(255, 255, 255, 255);
			msg = "" + 0;
			canvas.drawText(msg,x+w,y+h, paint);
			
			img_w = game_over_img.getWidth();
			img_h = game_over_img.getHeight();
			Rect img_src = new Rect(0, 0, img_w, img_h);
			Rect img_dest = new Rect(gameover_area_org_x,
					gameover_area_org_y,
					gameover_area_org_x + gameover_area_width,
					gameover_area_org_y + gameover_area_height
			);
			canvas.drawBitmap(game_over_img, img_src, img_dest, paint);

			// リンクの表示
			paint.setARGB(220, 255, 255, 255);
			img_w = link_img.getWidth();
			img_h = link_img.getHeight();
			Rect img_src1 = new Rect(0, 0, img_w, img_h);
			Rect img_dest1 = new Rect(link_area_org_x,
					link_area_org_y,
					link_area_org_x + link_area_width,
					link_area_org_y + link_area_height
			);
			canvas.drawBitmap(link_img, img_src1, img_dest1, paint);
			
			img_w = linkmore_img.getWidth();
			img_h = linkmore_img.getHeight();
			Rect img_src2 = new Rect(0, 0, img_w, img_h);
			Rect img_dest2 = new Rect(linkmore_area_org_x,
					linkmore_area_org_y,
					linkmore_area_org_x + linkmore_area_width,
					linkmore_area_org_y + linkmore_area_height
			);
			// Only the touched image is dimmed: the alpha goes back to 220 after each one.
			if(link_touch_flag == 1){
				paint.setARGB(50, 255, 255, 255);
			}
			canvas.drawBitmap(linkmore_img, img_src2, img_dest2, paint);
			paint.setARGB(220, 255, 255, 255);
			
			img_w = link_shootstar_img.getWidth();
			img_h = link_shootstar_img.getHeight();
			Rect img_src3 = new Rect(0, 0, img_w, img_h);
			Rect img_dest3 = new Rect(link_shoot_area_org_x,
					link_shoot_area_org_y,
					link_shoot_area_org_x + link_shoot_area_width,
					link_shoot_area_org_y + link_shoot_area_height
			);
			if(link_touch_flag == 2){
				paint.setARGB(50, 255, 255, 255);
			}
			canvas.drawBitmap(link_shootstar_img, img_src3, img_dest3, paint);
			paint.setARGB(220, 255, 255, 255);
			
			img_w = link_ball_img.getWidth();
			img_h = link_ball_img.getHeight();
			Rect img_src4 = new Rect(0, 0, img_w, img_h);
			Rect img_dest4 = new Rect(link_ball_area_org_x,
					link_ball_area_org_y,
					link_ball_area_org_x + link_ball_area_width,
					link_ball_area_org_y + link_ball_area_height
			);
			if(link_touch_flag == 3){
				paint.setARGB(50, 255, 255, 255);
			}
			canvas.drawBitmap(link_ball_img, img_src4, img_dest4, paint);
			paint.setARGB(220, 255, 255, 255);
			
			img_w = link_drivegamesimple_img.getWidth();
			img_h = link_drivegamesimple_img.getHeight();
			Rect img_src5 = new Rect(0, 0, img_w, img_h);
			Rect img_dest5 = new Rect(link_dgsimple_area_org_x,
					link_dgsimple_area_org_y,
					link_dgsimple_area_org_x + link_dgsimple_area_width,
					link_dgsimple_area_org_y + link_dgsimple_area_height
			);
			if(link_touch_flag == 5){
				paint.setARGB(50, 255, 255, 255);
			}
			canvas.drawBitmap(link_drivegamesimple_img, img_src5, img_dest5, paint);
			
		} else if(( GAME_TIME_MAX - game_time <= 3 ) ){
			// ★カウントダウン時の位置調整ここから★
			
			Paint large_pt = new Paint();
			// With 3 or fewer seconds left, a large half-transparent red countdown is drawn as
			// well as the panel number. At game_time 60 this shows a large 0.
			large_pt.setARGB(180, 255, 0, 0);
			large_pt.setTextAlign(Align.CENTER);
			large_pt.setTextSize(dispX / 1.5f);
			msg = "" + (GAME_TIME_MAX - game_time);
			// The x works out to about the middle of the width, e.g. 480 - 240 = 240, and the y to
			// dispY * 7 / 16, e.g. 350 at dispY 800.
			canvas.drawText(msg, dispX - (dispX * 9 / 18), dispY * 7 / 16, large_pt);
			
			// ★カウントダウン時の位置調整ここまで★
			
			paint.setARGB(255, 255, 0, 0);
			msg = "" + (GAME_TIME_MAX - game_time);
			canvas.drawText(msg,x+w,y+h, paint);
		} else if(( GAME_TIME_MAX - game_time > 3 ) && (GAME_TIME_MAX - game_time <= 10  )){
			paint.setARGB(255, 255, 255, 0);
			msg = "" + (GAME_TIME_MAX - game_time);
			canvas.drawText(msg,x+w,y+h, paint);
		} else {
			paint.setARGB(255, 255, 255, 255);
			msg = "" + (GAME_TIME_MAX - game_time);
			canvas.drawText(msg,x+w,y+h, paint);
		}

	}
	
	/**
	 * Baseline y of the car: car_move never lets py go below this line, and it is set to 15/20 of
	 * the view height.
	 */
	public int car_pos_y;
	@Override  
	protected void onSizeChanged( int w, int h, int oldw, int oldh )  
	{  
        // Every area below is a fraction of the view size. The examples that follow use a 480×800
        // view.
        dispX = w; 
        dispY = h; 

        // GAME OVER 表示位置
        gameover_area_org_x = dispX * 1 / 48;
        gameover_area_org_y = dispY * 1 / 14;
        gameover_area_width = dispX * 46 / 48;
        gameover_area_height = (int)(dispY * 2.5f / 20.0f);
        
        // AppLink表示用領域設定
		link_area_org_x = dispX * 1 / 48;
		// Gives the game-over box 10, 57, 460 × 100 and the link backdrop 10, 200, 460 × 327.
		link_area_org_y = (int)(dispY * 3.5f / 14.0f);
		link_area_width = dispX * 46 / 48;
		link_area_height = dispY * 327 / 800;
		
		// AppLinkアイコン位置
		int link_app_area_org_x = link_area_org_x + dispX * 3 / 32;
		// The icon row starts at 55, 273, with 80 px icons and a gap of 460 * 3 / 80 = 17.
		int link_app_area_org_y = link_area_org_y + (int)(dispY * 4.4f / 48.0f);
		int link_app_area_width = dispX * 8 / 48;
		int link_app_area_height = link_app_area_width;
		int link_app_space = link_area_width * 3 / 80;
		
		// ★ 個別に設定
		link_shoot_area_org_x = link_app_area_org_x;
		link_shoot_area_org_y = link_app_area_org_y;
		link_shoot_area_width = link_app_area_width;
		link_shoot_area_height = link_app_area_height;
		
		
		link_ball_area_org_x = link_app_area_org_x + (1) * (link_app_area_width + link_app_space);
		link_ball_area_org_y = link_app_area_org_y;
		link_ball_area_width = link_app_area_width;
		link_ball_area_height = link_app_area_height;

		// Icons step by width plus gap (97 px), so the ball icon starts at 152 and the third-step
		// slot at 55 + 3 * 97 = 346.
		link_dgsimple_area_org_x = link_app_area_org_x + (3) * (link_app_area_width + link_app_space);
		link_dgsimple_area_org_y = link_app_area_org_y;
		link_dgsimple_area_width = link_app_area_width;
		link_dgsimple_area_height = link_app_area_height;

		// linkmore表示領域
		linkmore_area_org_x = link_area_org_x + 14;
		// The wide link sits at 24, 407, with size 420 × 109.
		linkmore_area_org_y = link_area_org_y + link_area_height * 19 / 30;
		linkmore_area_width = link_area_width * 21 / 23;
		linkmore_area_height = (int)(link_area_height * 1.0f / 3.0f);
		
		// Timer, Score関連
        timer_panel_area_org_x = dispX * 1 / 300;
        // Timer panel at 1, 680, 92 × 120; score panel at 120, 680, 360 × 120.
        timer_panel_area_org_y = (int)(dispY * 17.0f / 20.0f);
        timer_panel_area_width = (int)(dispX * 1.0f / 5.2f);
        timer_panel_area_height = (int)(dispY * 3.0f / 20.0f);

        score_panel_area_org_x = dispX * 2 / 8; 
        score_panel_area_org_y = (int)(dispY * 17.0f / 20.0f); 
        score_panel_area_width = dispX - score_panel_area_org_x;
        score_panel_area_height = (int)(dispY * 3.0f / 20.0f); 

    	// 画面系設定
        // ScreenWidthによって道幅を決める。
        road_width = dispX * 2 / 5;

        // The baseline is 600 at height 800, and py resets to it on every size change.
        car_pos_y = (int)(dispY * 15.0f / 20.0f);
	    py = car_pos_y;

        // スピードの調整
        // ★ メインスピード値
        mul_vy_h = 4800 / dispY;
        // 4800 / dispY is integer division, so 800 gives 6 but 1280 gives 3 rather than 3.75. At
        // 800, Y_START_OFFSET = (int)(6 * 3.0) * 2 = 36 and BLOCK_MAX = (int)(800 / 12) = 66.
        HEIGHT_MUL = mul_vy_h;
        
        // スクロール量調整のためのYスタートオフセット値
        Y_START_OFFSET = (int)(HEIGHT_MUL * vy_config) * 2;
        // 何個ブロックが並ぶかを判定する
        BLOCK_MAX = (int)(dispY / (HEIGHT_MUL * 2.0f));
	    
	} 
 
	
}// class ends
