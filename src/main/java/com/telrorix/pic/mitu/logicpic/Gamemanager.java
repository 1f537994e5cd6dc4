/*
 * Runs a grid puzzle on an Android canvas. A solution grid of 1s becomes run-length clues for each
 * row and column. The player fills or crosses cells by touch, and the board is checked against the
 * solution each time a touch is lifted. All state lives on one shared instance, and resetGameData
 * must run before anything else because it allocates the player grid and the cached board bitmap
 * and computes every coordinate that drawing and touch mapping read. update advances the frame
 * counter gameIndex, draw paints whatever the current state shows, and onTouchEvent routes input
 * by state. changeState moves between plain play, a hint sweep that reveals one row or column, its
 * blinking spark phase, and the win animation.
 */
package com.telrorix.pic.mitu.logicpic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.telrorix.pic.mitu.sound.SoundManager;
import com.telrorix.pic.mitu.ui.UButton;

import java.util.Vector;

/**
 * Lazily created singleton; because every field lives on that one instance, a new puzzle only
 * starts clean once resetGameData replaces the grids, the layout and the sweep history.
 */
public class Gamemanager {
	static private Gamemanager gameManager;// 单例模式
	/**
	 * Shared current state; changeState writes it together with that state's entry work, and draw,
	 * drawLights, update and onTouchEvent all branch on it.
	 */
	public static int currentGamestate;// 游戏状态
	public static final int STATE_GAME_NULL = 1;// 游戏状态
	public static final int STATE_GAME_PLAY = 8;// 游戏状态
	public static final int STATE_GAME_LIGHT_TOUCH = 9;// 游戏状态
	public static final int STATE_GAME_LIGHT_TOUCHOVER = 10;// 游戏状态
	public static final int STATE_GAME_LIGHT_SPARK = 11;// 游戏状态
	public static final int STATE_GAME_WIN = 12;// 游戏状态
	static boolean isRun = true;// 游戏是否运行
	public static int score = 0;
	public static int bestScore = 0;
	private UButton mainStart = null;// main按钮
	private int gameIndex = 0;
	public static boolean isSoundopen = true;
	int blockRow = 4;
	int blockColumn = 4;
	int blockWH = 50;
	int columnh = 100;
	int rowW = 100;
	int blockStartX;
	int blockStartY;
	int smallmaph;
	int smallmapw;
	int smallmapcw;
	int x = 0;
	int y = 0;

	int smallmapx;
	int smallmapy;
	int smallmapoff = 4;
	/**
	 * Touch modes chosen through setGameMode: FILL toggles cells between 0 and 1, OUT toggles
	 * cells between 0 and the cross mark 2.
	 */
	static int TOUCH_STATE_FILL = 1;
	static int TOUCH_STATE_OUT = 2;
	int touchState = TOUCH_STATE_FILL;
	/**
	 * Position of the hint sweep: while a column is lit moveRow is -1, and while a row is lit
	 * moveColumn is -1.
	 */
	int moveRow = -1;
	int moveColumn = -1;
	private int touchRow;
	private int touchColumn;
	/**
	 * Anchor cell of the current drag; once the drag leaves the anchor along one axis, that axis's
	 * anchor becomes -1, so the drag stays on the line of the other axis.
	 */
	int moveStartRow;
	int moveStartColumn;
	int lastTouchX;
	int lastTouchY;
	/**
	 * Frames the sweep waits on each line; it starts at 4 and grows by 2 per step after the player
	 * taps, which slows the sweep until it stops.
	 */
	int touchLightMoveSpeed = 4;
	Bitmap[] lightTouchBitmap = new Bitmap[2];
	// columns already lit are stored as their index, rows as (row + 1) * 100, so row 0 is not column 0
	Vector<Integer> vLightVector = new Vector<Integer>();
	/**
	 * Largest number of runs in any column and in any row clue, set in resetGameData and used to
	 * size the clue bands and to space the row numbers.
	 */
	int blockColumnMaxNum = 0;
	int blockRowMaxNum = 0;
	public String winBitmapName;
	public String winStringName;
	/**
	 * When true, drawMain blits mapBitmap instead of drawing every cell; it switches on after
	 * checkMapBufferIndex counts more than ten slow frames, and only resetGameData turns it off
	 * again.
	 */
	boolean isUseMapBuffer = false;
	int checkMapBufferIndex = 0;
	/**
	 * Set when cells would be under 24 px; row clues then get 16 px per number, a 15 px font and a
	 * tighter step.
	 */
	boolean adjustRowW = false;
	/**
	 * Chooses which tutorial arrows drawHelp paints; 0 draws none.
	 */
	public static int helpIndex=0;
	Paint paint = new Paint();
	public boolean isPause = false;
	/**
	 * rowoff bobs the tutorial arrows between 0 and 11, isadd is its direction, and helpTemp, set
	 * to 0 or 2 at each turn, moves one demo's filled cells.
	 */
	private int rowoff = 0;
	private int helpTemp = 0;
	boolean isadd = false;
	Bitmap rowBitmap = null;
	/**
	 * Solution grid indexed [row][column], where 1 is a filled cell; resetGameData keeps the
	 * caller's array itself rather than a copy.
	 */
	public int gamedata[][];
	/**
	 * Player grid of the same shape: 0 empty, 1 filled, 2 crossed out; the value 3 is only ever
	 * passed to drawBlock, for the sweep highlight.
	 */
	public int playData[][];
	int gameBlocksW;
	float winscale;
	/**
	 * Board-sized image that refreshMap keeps in step with playData, so drawMain can switch to it
	 * at any moment.
	 */
	private Bitmap mapBitmap;
	private Bitmap winBitmap;
	private Gamemanager() {

	}

	/**
	 * The first call creates the instance; every later call returns that same object.
	 */
	public static Gamemanager getGamemanager() {
		if (gameManager == null) {
			gameManager = new Gamemanager();
		}
		return gameManager;
	}

	/**
	 * Starts a puzzle: stores the solution, allocates an empty player grid, and computes the cell
	 * size, clue band sizes, board position and mini-map geometry in screenWidthC design units.
	 * The array needs at least one row, and every row as long as the first, since the column count
	 * is read from row 0.
	 */
	void resetGameData(int data[][]) {
		isPause = false;
		isUseMapBuffer=false;
		adjustRowW=false;
		checkMapBufferIndex=0;
		blockColumnMaxNum = 0;
		blockRowMaxNum = 0;
		gamedata = data;
		blockWH = 50;

		blockRow = gamedata.length;
		blockColumn = gamedata[0].length;
		playData = new int[blockRow][blockColumn];
		// First guess at the total width, leaving room for two extra cells of clue space.
		gameBlocksW = blockWH * (blockColumn + 2);

		// Caps that width at 470: with 10 columns, 50 * 12 = 600, so blockWH becomes 470 / 12 = 39
		// and the width becomes 468.
		if (gameBlocksW > 470) {
			blockWH = 470 / (blockColumn + 2);
			gameBlocksW = blockWH * (blockColumn + 2);
		}

		// Clue bands start two cells deep, so 78 px for 39 px cells.
		columnh = blockWH * 2;
		rowW = blockWH * 2;
		// Counts the runs in each column, scanning bottom to top and closing a run at a non-1 cell
		// or at the top row. A column reading 1,1,0,1 from the top yields runs 1 then 2, so two
		// clue numbers. drawMain repeats this same scan to print the numbers.
		for (int c = 0; c < blockColumn; c++) {
			int black = 0;
			Vector<String> r = new Vector<String>();
			for (int i = gamedata.length - 1; i >= 0; i--) {
				if (gamedata[i][c] == 1) {
					black++;
				}
				if (gamedata[i][c] != 1 && black > 0 || (gamedata[i][c] == 1 && i == 0 && black > 0)) {
					r.add("" + black);
					black = 0;
				}
			}
			if (r.size() > blockColumnMaxNum) {
				blockColumnMaxNum = r.size();
			}
		}
		// Each column number takes 24 px of height, so five runs need 120 px.
		if (columnh < blockColumnMaxNum * 24) {
			columnh = blockColumnMaxNum * 24;
		}

		for (int c = 0; c < blockRow; c++) {
			int black = 0;
			Vector<String> r = new Vector<String>();
			for (int i = gamedata[0].length - 1; i >= 0; i--) {
				if (gamedata[c][i] == 1) {
					black++;
				}
				if (gamedata[c][i] != 1 && black > 0 || (gamedata[c][i] == 1 && i == 0 && black > 0)) {
					r.add("" + black);
					black = 0;
				}
			}
			if (r.size() > blockRowMaxNum) {
				blockRowMaxNum = r.size();
			}
		}
		// Each row number takes 20 px of width.
		if (rowW < blockRowMaxNum * 20) {
			rowW = blockRowMaxNum * 20;
		}

		// Three row numbers get at least 67 px, seven more than the 60 the rule above gives.
		if (blockRowMaxNum == 3 && rowW < 67) {
			rowW = 67;
		}
		// From here the clue width is counted separately, so cells plus row clues must fit in 476
		// px; with rowW 100 and 10 columns, blockWH becomes (476 - 100) / 10 = 37.
		gameBlocksW = blockWH * blockColumn;
		if (gameBlocksW + rowW > 476) {
			blockWH = (476 - rowW) / blockColumn;
			gameBlocksW = blockWH * blockColumn;
		}
		Tool.Log("blockWH b= " + blockWH);
		// Below 24 px, the row band is narrowed to 16 px per number and the cells are spread over
		// the full screenWidthC instead.
		if (blockWH < 24) {
			adjustRowW = true;
			rowW = blockRowMaxNum * 16;
			blockWH = (Tool.screenWidthC - rowW) / blockColumn;
			gameBlocksW = blockWH * blockColumn;
		}
		// Centres the whole block of clues and cells; the vertical centring leaves 100 px free at
		// the bottom.
		x = (Tool.screenWidthC - gameBlocksW - rowW) / 2;
		y = (Tool.screenHeightC-100 - blockWH * blockRow - columnh) / 2;
		// One 5 px shrink when the top margin falls under 50 and the cells are large enough to
		// spare it; it is not repeated.
		if(y<50&&blockWH>35){
			blockWH-=5;
			gameBlocksW = blockWH * blockColumn;
			x = (Tool.screenWidthC - gameBlocksW - rowW) / 2;
			y = (Tool.screenHeightC-100 - blockWH * blockRow - columnh) / 2;
		}
		Tool.Log("gameblocksw= " + gameBlocksW);
		Tool.Log("blockWH= " + blockWH);
		// Top-left corner of the cell grid, below the column clues and right of the row clues;
		// drawing and touch mapping both measure from here.
		blockStartX = x + rowW;
		blockStartY = y + columnh;
		// The mini-map sits in the corner where both clue bands meet. Its width is the row band
		// less padding, at most 100, rounded down to whole cells: with rowW 78 and 10 columns, 70
		// px gives 7 px cells.
		smallmapw = rowW - smallmapoff * 2;
		if (smallmapw > 100) {
			smallmapw = 100;
		}
		smallmapcw = smallmapw / blockColumn;
		smallmapw = smallmapcw * blockColumn;
		smallmapx = x + rowW - smallmapw - smallmapoff * 2;
		smallmaph = (int) (smallmapw * blockRow * 1.0f / blockColumn);
		// If the mini-map is taller than the column band, it loses 20 px of width once and is
		// recomputed.
		if (smallmaph > columnh) {
			smallmapw = smallmapw - 20;
			smallmapcw = smallmapw / blockColumn;
			smallmapw = smallmapcw * blockColumn;
			smallmapx = x + rowW - smallmapw - smallmapoff * 2;
			smallmaph = (int) (smallmapw * blockRow * 1.0f / blockColumn);
		}
		// Bottom-aligned to the column band, just as smallmapx is right-aligned to the row band.
		smallmapy = y + columnh - smallmaph - smallmapoff * 2;
		
		touchState = TOUCH_STATE_FILL;
		// Clears the revealed-lines history so that hints can cover every line of the new puzzle.
		vLightVector.removeAllElements();
		// The bitmap must exist before refreshMap runs, because refreshMap paints playData into
		// it.
		mapBitmap=Bitmap.createBitmap(blockColumn*blockWH, blockRow*blockWH, Bitmap.Config.ARGB_8888);
		refreshMap();
	}

	/**
	 * Takes TOUCH_STATE_FILL or TOUCH_STATE_OUT; the mode only affects what the next press and
	 * drag do.
	 */
	public void setGameMode(int touchState) {
		this.touchState = touchState;
	}


	/**
	 * Paints nothing in STATE_GAME_NULL; the board also shows during the sweep states, with the
	 * moving highlight drawn on top.
	 */
	public void draw(Canvas canvas) {
		if (currentGamestate == STATE_GAME_NULL) {
			return;
		}
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		switch (currentGamestate) {
		case STATE_GAME_PLAY:
		case STATE_GAME_LIGHT_TOUCH:
		case STATE_GAME_LIGHT_TOUCHOVER:
		case STATE_GAME_LIGHT_SPARK:
			drawMain(canvas);
			if(currentGamestate==STATE_GAME_LIGHT_TOUCH||currentGamestate==STATE_GAME_LIGHT_TOUCHOVER||currentGamestate==STATE_GAME_LIGHT_SPARK){
				drawLights(canvas);
			}
			
			break;
		case STATE_GAME_WIN:
			drawWin(canvas);
			break;
		}
	}

	/**
	 * Win animation keyed on gameIndex, which changeState resets on entry. Frames 0-35 move the
	 * board from its place to x 90 while scaling it to 300 px wide; frames 35-75 fade the picture
	 * in over it; from frame 77 a banner with winStringName slides down from above.
	 */
	private void drawWin(Canvas canvas) {
		canvas.save();
		// hh is the picture height at 300 px width. For 10 by 10 with 39 px cells, hh is 300, wy
		// is (700 - 300) / 2 = 200, and scalex is 300 / 390.
		int hh = blockRow * 300 / blockColumn;
		float scalex = 300 * 1.0f / blockWH / blockColumn;
		int wy = (700 - blockRow * hh / blockColumn) / 2;
		if (wy < 150) {
			wy = 160;
		}
		int moveFrame = gameIndex;
		if (moveFrame > 35) {
			moveFrame = 35;
		}
		int wx = 90;

		// Linear move, in integer steps, from the board's own corner at frame 0 to (90, wy) at
		// frame 35.
		canvas.translate(wx-(wx-blockStartX)*(35-moveFrame)/35,  wy-(wy-blockStartY)*(35-moveFrame)/35);

		// The played board is drawn only until frame 77; after that the finished picture stands in
		// its place.
		if (gameIndex < 77) {
			canvas.save();
			Tool.Log("scalex=" + scalex);
			// The scale goes from 1 at frame 0 to scalex at frame 35 and then holds.
			float ssx = (scalex - 1) * moveFrame / 35 + 1;
			Tool.Log("effectScale=" + ssx);
			canvas.scale(ssx, ssx);
			paint.setColor(0xffA8A8A8);
			canvas.drawRoundRect(new RectF(0, 0, blockColumn*blockWH, blockRow*blockWH),
					10, 10, paint);
			for (int r = 0; r < blockRow ; r++) {
				for (int c = 0; c < blockColumn ; c++) {
					drawBlock(canvas, playData[r][c], c * blockWH,
							r * blockWH);
				}
			}
			canvas.restore();
		}
		if (gameIndex >= 35) {
			if(gameIndex>75){
				paint.setColor(0xffa8a8a8);
				canvas.drawRoundRect(new RectF(-10 , 0, 310 , hh + 20 ), 10,
						10, paint);
				paint.setColor(0xffffffff);
				canvas.drawRoundRect(new RectF(-10 , -10, 310 , hh + 10 ), 10,
						10, paint);
			}
			else{
				// Between frames 35 and 75 the picture's alpha rises from 0 toward 255 (frame 55
				// gives 127); after frame 75 the opaque colours set for the frame leave it fully
				// visible.
				paint.setAlpha((gameIndex-35)*255/40);
			}
				
			canvas.drawBitmap(winBitmap, new Rect(0, 0, winBitmap.getWidth(), winBitmap.getHeight()), new Rect(0, 0, 300, hh), paint);
		}
		canvas.restore();
		
		// The banner drops from wty -150 at frame 77 to -26 at frame 96, then stays at -20.
		if (gameIndex >= 77) {
			int wty=-20;
			if(gameIndex >= 77&&gameIndex<97){
				int amp=20;
				wty=-20-(amp-(gameIndex-35-42))*130/amp;
			}
			paint.setColor(0xff7a8b8b);
			canvas.drawRoundRect(new RectF(25 , wty, 455 ,wty+ 150 ), 10,
					10, paint);
			paint.setColor(0xffbfefff);
			canvas.drawRoundRect(new RectF(25 , wty, 455 , wty+142 ), 10,
					10, paint);
			paint.setColor(0xff8b2252);
			paint.setTextSize(40);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(winStringName, 240, wty+90, paint);
		}
		// The win UI is requested when gameIndex equals 80; the cap below keeps the counter from
		// climbing to update's wrap at 1000 and coming round to 80 again.
		if(gameIndex==80){
			GameUILogic.getInstance().showWinUI();
		}
		if(gameIndex>120){
			gameIndex=120;
		}
	}
	/**
	 * Draws the hint sweep: a highlight moves across each column left to right, then each row
	 * bottom to top, and repeats. After the tap (STATE_GAME_LIGHT_TOUCHOVER), each step waits 2
	 * frames longer, and once the wait passes 20 the line under the highlight is revealed, unless
	 * it was revealed before.
	 */
	private void drawLights(Canvas canvas) {
		// Spark phase: skipping frames where gameIndex % 3 is 1 makes the highlight blink. After
		// frame 8, the buffer is redrawn with the revealed line, play resumes and the board is
		// checked for a win.
		if(currentGamestate==Gamemanager.STATE_GAME_LIGHT_SPARK){
			if(gameIndex%3==1){
				return;
			}
			if(gameIndex>8){
				refreshMap();
				changeState(Gamemanager.STATE_GAME_PLAY);
				isWin();
			}
		}
		if (moveColumn >= 0) {
			for (int i = 0; i < blockRow; i++) {
				drawBlock(canvas, 3, blockStartX + moveColumn * blockWH,
						blockStartY + i * blockWH);
			}
			// From the wait of 4 set at sweep start, the wait grows to 6, 8 and so on up to 20
			// over eight more moves, then reaches 22 on the next step. So the highlight stops
			// eight lines past where it was at the tap, unless that line is already in
			// vLightVector.
			if (gameIndex > touchLightMoveSpeed) {
				if(currentGamestate==Gamemanager.STATE_GAME_LIGHT_TOUCHOVER){
					touchLightMoveSpeed+=2;
					if(touchLightMoveSpeed>20){
						// A line already revealed is passed over with the wait held at 20, so the
						// next step checks again. Once all lines but one are in vLightVector,
						// repeats are allowed, so the sweep can then stop on any line.
						boolean isInVector = false;
						for (int i = 0; i < vLightVector.size(); i++) {
							if (vLightVector.elementAt(i) == moveColumn) {
								isInVector = true;
								touchLightMoveSpeed=20;
								break;
							}
						}
						if(isInVector==true){
							if((vLightVector.size()>=(blockRow+blockColumn-1))){
								isInVector=false;
							}
						}
						// Reveals the line from the solution: solution 1 cells become 1 and
						// solution 0 cells become the cross 2, overwriting whatever the player had
						// there.
						if(isInVector==false){
							vLightVector.add(moveColumn);
							gameIndex = 0;
							for (int rr = 0; rr < blockRow; rr++) {
								if(gamedata[rr][moveColumn]==0){								
									playData[rr][moveColumn] = 2;
								}else if(gamedata[rr][moveColumn]==1){
									playData[rr][moveColumn] = 1;
								}
							}
							// Returns at once so the highlight stays on this line during the
							// spark.
							changeState(Gamemanager.STATE_GAME_LIGHT_SPARK);
							return;
						}
					}
				
				}
				// After the last column the sweep moves to the bottom row; after the top row it
				// returns to column 0.
				gameIndex = 0;
				moveColumn++;
				if (moveColumn >= blockColumn) {
					moveColumn = -1;
					moveRow = blockRow - 1;
				}
			}

		} else if (moveRow >= 0) {
			for (int i = 0; i < blockColumn; i++) {
				drawBlock(canvas, 3, blockStartX + i * blockWH, blockStartY
						+ moveRow * blockWH);
			}
			if (gameIndex > touchLightMoveSpeed) {
				if(currentGamestate==Gamemanager.STATE_GAME_LIGHT_TOUCHOVER){
					touchLightMoveSpeed+=2;
					if(touchLightMoveSpeed>20){
						boolean isInVector = false;
						for (int i = 0; i < vLightVector.size(); i++) {
							if (vLightVector.elementAt(i) == (moveRow + 1) * 100) {
								isInVector = true;
								touchLightMoveSpeed=20;
								break;
							}
						}
						if(isInVector==true){
							if((vLightVector.size()>=(blockRow+blockColumn-1))){
								isInVector=false;
							}
						}
						if(isInVector==false){
							vLightVector.add((moveRow + 1) * 100);
							gameIndex = 0;
							for (int rr = 0; rr < blockColumn; rr++) {
								if(gamedata[moveRow][rr]==0){								
									playData[moveRow][rr] = 2;
								}else if(gamedata[moveRow][rr]==1){
									playData[moveRow][rr] = 1;
								}
							}
							changeState(Gamemanager.STATE_GAME_LIGHT_SPARK);
							return;
						}
					}
				
				}
				gameIndex = 0;
				moveRow--;
				if (moveRow < 0) {
					moveColumn = 0;
					moveRow = -1;
				}
			}

		}

		// Before the tap, a prompt image flickers: tip_2 for the first two frames after each step
		// reset, tip_1 otherwise.
		if (currentGamestate == Gamemanager.STATE_GAME_LIGHT_TOUCH) {
			Bitmap bb = lightTouchBitmap[0];
			if (gameIndex < 2) {
				bb = lightTouchBitmap[1];
			}
			canvas.drawBitmap(bb, new Rect(0, 0, bb.getWidth(), bb.getHeight()),
					new Rect(90, 300, 390 , 469 ), null);
		}
	}
	
	/**
	 * Draws the mini-map, the column and row clue bands with their numbers, the board background,
	 * the guide lines and the cells.
	 */
	private void drawMain(Canvas canvas) {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20);
		// Thicker strokes only for cells over 35 px.
		if(blockWH>35){
			paint.setStrokeWidth(1.5f);
		}else{
			paint.setStrokeWidth(1);
		}
		paint.setColor(0xffA8A8A8);
		int size=4;
		canvas.drawRect(smallmapx-smallmapoff, smallmapy-smallmapoff, smallmapx
				+ smallmapw +smallmapoff, smallmapy + smallmaph +smallmapoff, paint);

		paint.setColor(0xffffffff);
		canvas.drawRect(smallmapx, smallmapy, smallmapx
				+ smallmapw, smallmapy + smallmaph, paint);
		// Mini-map cells are black only for playData 1; crosses show as white.
		for (int r = 0; r < blockRow; r++) {
			for (int c = 0; c < blockColumn; c++) {
				if (playData[r][c] == 1) {
					paint.setColor(0xff000000);
				} else {
					paint.setColor(0xffffffff);
				}
				int x = smallmapx + c * smallmapcw;
				int y = smallmapy + r * smallmapcw;
				canvas.drawRect(x, y, x + smallmapcw, y + smallmapcw, paint);
			}
		}
		int round = 10;
		size=4;
		// Boards wider than 10 columns get narrower insets, smaller corners and an 18 px font for
		// the column clues.
		if (blockColumn > 10) {
			size=2;
			round=5;
			paint.setTextSize(18);
		}
		for (int c = 0; c < blockColumn; c++) {
			if (c % 2 == 0) {
				paint.setColor(0xff79CDCD);
			} else {
				paint.setColor(0xff20B2AA);
			}
			// Column band c spans its cell less a size-px inset on each side; its numbers are
			// centred on midx and start 12 px above the band's bottom.
			int x = this.x + rowW + size + c * blockWH;
			canvas.drawRoundRect(new RectF(x, y, x + blockWH - size * 2,
					y + columnh - size - 2), round, round, paint);

			int numy = y + columnh - 12;
			int midx = (blockWH - size*2) / 2+x;
			Vector<String> r = new Vector<String>();
			Vector<String> r2 = new Vector<String>();
			int black = 0, mblack = 0;
			// Runs the same run scan twice, once on the solution (r) and once on the player's grid
			// (r2), so the two lists line up run for run; crosses count as gaps.
			for (int i = gamedata.length - 1; i >= 0; i--) {
				if (gamedata[i][c] == 1) {
					black++;
				}
				if (gamedata[i][c] != 1 && black > 0 || (gamedata[i][c] == 1 && i == 0 && black > 0)) {
					r.add("" + black);
					black = 0;
				}
				
				if (playData[i][c] == 1) {
					mblack++;
				}
				if (playData[i][c] != 1 && mblack > 0 || (playData[i][c] == 1 && i == 0 && mblack > 0)) {
					r2.add("" + mblack);
					mblack = 0;
				}
			}
			// The clue is drawn in 0x696969 only when the player's runs equal the clue exactly,
			// with the same count and the same lengths in order; otherwise it is drawn in the
			// darker 0x303030.
			boolean isEnable=true;
			if(r.size()==r2.size()){
				
				for(int i=0;i<r.size();i++){
					if(!r.elementAt(i).equals(r2.elementAt(i))){
						isEnable=false;
						break;
					}
				}
			}else{
				isEnable = false;
			}
			
			// Numbers go upward 22 px apart, starting with the bottom run, each drawn over a white
			// copy offset by 1 px.
			for (int i = 0; i < r.size(); i++) {
				paint.setColor(0xffffffff);
				canvas.drawText(r.elementAt(i), midx + 1, numy + 1, paint);
				if(isEnable==true){
					paint.setColor(0xff696969);
				}else{
					paint.setColor(0xff303030);
				}
				canvas.drawText(r.elementAt(i), midx, numy, paint);
				numy -= 22;
			}
		}
		// In the narrow row layout, row clues also use a 15 px font and small insets.
		if (adjustRowW == true) {
			paint.setTextSize(15);
			size=2;
			round=5;
		}

		for (int r = 0; r < blockRow; r++) {
			if (r % 2 == 0) {
				paint.setColor(0xff79CDCD);
			} else {
				paint.setColor(0xff20B2AA);
			}
			int x = this.x;
			int cy = y + columnh + size + r * blockWH;
			canvas.drawRoundRect(new RectF(x, cy, x + rowW - size - 2, cy
					+ blockWH - size * 2), round, round, paint);
			// Baseline for row r, centred by font size and moved up 3 px; with 50 px cells and a
			// 20 px font it sits 15 + 20 - 3 = 32 px below the row's top.
			int numy = y + columnh + r * blockWH
					+ (blockWH - (int) (paint.getTextSize())) / 2
					+ (int) (paint.getTextSize()) - 3;
			// The rightmost number's x depends on the layout; each later check overrides the
			// earlier ones, so adjustRowW takes precedence.
			x = this.x + rowW - 20;
			if (blockRowMaxNum > 3) {
				x = this.x + rowW - 17;
			}
			if (rowW <= 70) {
				x = this.x + rowW - 18;
			}
			if (adjustRowW == true) {
				x = this.x + rowW - 14;
			}

			Vector<String> r2 = new Vector<String>();
			Vector<String> rr2 = new Vector<String>();
			int cc = 0;
			int ccc = 0;
			// Same scan along the row from right to left, so the first number is the rightmost run
			// and is drawn first, at the right edge.
			for (int i = gamedata[0].length - 1; i >= 0; i--) {
				if (gamedata[r][i] == 1) {
					cc++;
				}
				if (gamedata[r][i] != 1 && cc > 0 || (gamedata[r][i] == 1 && i == 0 && cc > 0)) {
					r2.add("" + cc);
					cc = 0;
				}
				
				if (playData[r][i] == 1) {
					ccc++;
				}
				if (playData[r][i] != 1 && ccc > 0 || (playData[r][i] == 1 && i == 0 && ccc > 0)) {
					rr2.add("" + ccc);
					ccc = 0;
				}
			}
			boolean isEnable=true;
			if(r2.size()==rr2.size()){
				
				for(int i=0;i<r2.size();i++){
					if(!r2.elementAt(i).equals(rr2.elementAt(i))){
						isEnable=false;
						break;
					}
				}
			}else{
				isEnable = false;
			}
			for (int i = 0; i < r2.size(); i++) {
				paint.setColor(0xffffffff);
				canvas.drawText(r2.elementAt(i), x + 1, numy + 1, paint);
				if(isEnable==true){
					paint.setColor(0xff696969);
				}else{
					paint.setColor(0xff303030);
				}
				canvas.drawText(r2.elementAt(i), x, numy, paint);
				// Each further number steps left by 15, 19, 20 or 22 px, chosen by adjustRowW
				// first, then by more than three numbers, then by rowW of 70 or less.
				if (adjustRowW == true) {
					x -= 15;
				} else {
					if (blockRowMaxNum > 3) {
						x -= 19;
					} else if (rowW <= 70) {
						x -= 20;
					} else {
						x -= 22;
					}
				}

			}
		}
		// Grey backing under the cells, using the band corner radius.
		paint.setColor(0xffA8A8A8);
		canvas.drawRoundRect(new RectF(blockStartX, blockStartY, blockStartX
				+ blockColumn * blockWH, blockStartY + blockRow * blockWH), round,
				round, paint);
		paint.setColor(0xff5E5E5E);
		// Darker 6 px guide lines across the board, placed by row count: for example one after row
		// 5 for 10 or 11 rows, and after rows 5, 10 and 15 for 18 rows or more.
		if (blockRow == 6) {
			canvas.drawRect(new RectF(blockStartX, blockStartY + blockWH * 3-3,
					blockStartX + blockColumn * blockWH,
					blockStartY + blockWH * 3+3), paint);
		} else if (blockRow == 7 || blockRow == 8) {
			canvas.drawRect(new RectF(blockStartX, blockStartY + blockWH * 4-3,
					blockStartX + blockColumn * blockWH,
					blockStartY + blockWH * 4+3), paint);
		} else if (blockRow == 9) {
			canvas.drawRect(new RectF(blockStartX, blockStartY + blockWH * 3-3,
					blockStartX + blockColumn * blockWH,
					blockStartY + blockWH * 3+3), paint);
			canvas.drawRect(new RectF(blockStartX, blockStartY + blockWH * 6-3,
					blockStartX + blockColumn * blockWH,
					blockStartY + blockWH * 6+3), paint);
		} else if (blockRow == 10 || blockRow == 11) {
			canvas.drawRect(new RectF(blockStartX, blockStartY + blockWH * 5-3,
					blockStartX + blockColumn * blockWH,
					blockStartY + blockWH * 5+3), paint);
		} else if (blockRow == 12 || blockRow == 13) {
			canvas.drawRect(new RectF(blockStartX, blockStartY + blockWH * 4-3,
					blockStartX + blockColumn * blockWH,
					blockStartY + blockWH * 4+3), paint);
			canvas.drawRect(new RectF(blockStartX, blockStartY + blockWH * 8-3,
					blockStartX + blockColumn * blockWH,
					blockStartY + blockWH * 8+3), paint);
		} else if (blockRow == 14 || blockRow == 15) {
			canvas.drawRect(new RectF(blockStartX, blockStartY + blockWH * 5-3,
					blockStartX + blockColumn * blockWH,
					blockStartY + blockWH * 5+3), paint);
			canvas.drawRect(new RectF(blockStartX, blockStartY + blockWH * 10-3,
					blockStartX + blockColumn * blockWH,
					blockStartY + blockWH * 10+3), paint);
		} else if (blockRow == 16 || blockRow == 17) {
			canvas.drawRect(new RectF(blockStartX, blockStartY + blockWH * 4-3,
					blockStartX + blockColumn * blockWH,
					blockStartY + blockWH * 4+3), paint);
			canvas.drawRect(new RectF(blockStartX, blockStartY + blockWH * 8-3,
					blockStartX + blockColumn * blockWH,
					blockStartY + blockWH * 8+3), paint);
			canvas.drawRect(new RectF(blockStartX, blockStartY + blockWH * 12-3,
					blockStartX + blockColumn * blockWH,
					blockStartY + blockWH * 12+3), paint);
		} else if (blockRow >= 18) {
			canvas.drawRect(new RectF(blockStartX, blockStartY + blockWH * 5-3,
					blockStartX + blockColumn * blockWH,
					blockStartY + blockWH * 5+3), paint);
			canvas.drawRect(new RectF(blockStartX, blockStartY + blockWH * 10-3,
					blockStartX + blockColumn * blockWH,
					blockStartY + blockWH * 10+3), paint);
			canvas.drawRect(new RectF(blockStartX, blockStartY + blockWH * 15-3,
					blockStartX + blockColumn * blockWH,
					blockStartY + blockWH * 15+3), paint);
		}
		// The same guide lines down the board, chosen from the column count.
		if (blockColumn == 6) {
			canvas.drawRect(new RectF(blockStartX + blockWH * 3-3, blockStartY,
					blockStartX + blockWH * 3+3, blockStartY + blockWH
							* blockRow), paint);
		} else if (blockColumn == 7 || blockColumn == 8) {
			canvas.drawRect(new RectF(blockStartX + blockWH * 4-3, blockStartY,
					blockStartX + blockWH * 4+3, blockStartY + blockWH
							* blockRow), paint);
		} else if (blockColumn == 9) {
			canvas.drawRect(new RectF(blockStartX + blockWH * 3-3, blockStartY,
					blockStartX + blockWH * 3+3, blockStartY + blockWH
							* blockRow), paint);
			canvas.drawRect(new RectF(blockStartX + blockWH * 6-3, blockStartY,
					blockStartX + blockWH * 6+3, blockStartY + blockWH
							* blockRow), paint);
		} else if (blockColumn == 10 || blockColumn == 11) {
			canvas.drawRect(new RectF(blockStartX + blockWH * 5-3, blockStartY,
					blockStartX + blockWH * 5+3, blockStartY + blockWH
							* blockRow), paint);
		} else if (blockColumn == 12 || blockColumn == 13) {
			canvas.drawRect(new RectF(blockStartX + blockWH * 4-3, blockStartY,
					blockStartX + blockWH * 4+3, blockStartY + blockWH
							* blockRow), paint);
			canvas.drawRect(new RectF(blockStartX + blockWH * 8-3, blockStartY,
					blockStartX + blockWH * 8+3, blockStartY + blockWH
							* blockRow), paint);
		} else if (blockColumn == 14 || blockColumn == 15) {
			canvas.drawRect(new RectF(blockStartX + blockWH * 5-3, blockStartY,
					blockStartX + blockWH * 5+3, blockStartY + blockWH
							* blockRow), paint);
			canvas.drawRect(new RectF(blockStartX + blockWH * 10-3, blockStartY,
					blockStartX + blockWH * 10+3, blockStartY + blockWH
							* blockRow), paint);
		} else if (blockColumn == 16 || blockColumn == 17) {
			canvas.drawRect(new RectF(blockStartX + blockWH * 4-3, blockStartY,
					blockStartX + blockWH * 4+3, blockStartY + blockWH
							* blockRow), paint);
			canvas.drawRect(new RectF(blockStartX + blockWH * 8-3, blockStartY,
					blockStartX + blockWH * 8+3, blockStartY + blockWH
							* blockRow), paint);
			canvas.drawRect(new RectF(blockStartX + blockWH * 12-3, blockStartY,
					blockStartX + blockWH * 12+3, blockStartY + blockWH
							* blockRow), paint);
		} else if (blockColumn >= 18) {
			canvas.drawRect(new RectF(blockStartX + blockWH * 5-3, blockStartY,
					blockStartX + blockWH * 5+3, blockStartY + blockWH
							* blockRow), paint);
			canvas.drawRect(new RectF(blockStartX + blockWH * 10-3, blockStartY,
					blockStartX + blockWH * 10+3, blockStartY + blockWH
							* blockRow), paint);
			canvas.drawRect(new RectF(blockStartX + blockWH * 15-3, blockStartY,
					blockStartX + blockWH * 15+3, blockStartY + blockWH
							* blockRow), paint);
		}
		// Either draws each cell or blits the cached buffer, which refreshMap keeps current after
		// every change.
		if(isUseMapBuffer==false){
			for (int r = 0; r < blockRow; r++) {
				for (int c = 0; c < blockColumn; c++) {
					drawBlock(canvas, playData[r][c], blockStartX + c * blockWH,
							blockStartY + r * blockWH);
				}
			}
		}else{
			canvas.drawBitmap(mapBitmap, blockStartX, blockStartY, paint);
		}
		// Below 20 fps, while not paused and with cells over 21 px, each frame counts toward
		// switching to the buffer. The count is never lowered when fps recovers, so eleven slow
		// frames in total are enough.
		if(GameView.fps<20){
			if(isPause==false){
				if(isUseMapBuffer==false){
					if(blockWH>21){
						checkMapBufferIndex++;
						if(checkMapBufferIndex>10){
							isUseMapBuffer=true;
						}
					}
				}
			}
		}
				
		if(helpIndex!=0){
			

			drawHelp(canvas);
			
		}
	}

	/**
	 * Tutorial overlay for the current helpIndex: arrows left of a row are rotated 180 degrees,
	 * arrows above a column are rotated -90, and some steps also draw demo cells; all of them bob
	 * with rowoff.
	 */
	private void drawHelp(Canvas canvas) {
		if(rowBitmap==null){
			rowBitmap=Tool.getImageFromAssetsFile("game/help/row.png");
		}
		if (Gamemanager.helpIndex == 11) {
			for (int i = 0; i < 5; i++) {
				int x = blockStartX - rowBitmap.getWidth() +  rowoff;
				int y = blockStartY + i * blockWH + blockWH;
				canvas.save();
				canvas.translate(x, y);
				canvas.rotate(180);
				// The destination swaps the image's width and height, so the source is drawn into
				// a rectangle of the rotated size.
				canvas.drawBitmap(rowBitmap, new Rect(0, 0, rowBitmap.getWidth(), rowBitmap.getHeight()), new Rect(0,0,rowBitmap.getHeight(), rowBitmap.getWidth()), paint);
				canvas.restore();
			}
		} else if (Gamemanager.helpIndex == 12) {
			for (int i = 0; i < 5; i++) {
				int x = blockStartX + blockWH * i +blockWH/2-rowBitmap.getHeight()/2;
				int y = blockStartY -20-rowBitmap.getWidth()/2+ rowoff;
				canvas.save();
				canvas.translate(x, y);
				canvas.rotate(-90);
				canvas.drawBitmap(rowBitmap, new Rect(0, 0, rowBitmap.getWidth(), rowBitmap.getHeight()), new Rect(0,0,rowBitmap.getHeight(), rowBitmap.getWidth()), paint);
				canvas.restore();
			}
		}else if (Gamemanager.helpIndex == 13) {
			int x = blockStartX + blockWH * 0+blockWH/2-rowBitmap.getHeight()/2;
			int y = blockStartY -20-rowBitmap.getWidth()/2+ rowoff;
			canvas.save();
			canvas.translate(x, y);
			canvas.rotate(-90);
			canvas.drawBitmap(rowBitmap, new Rect(0, 0, rowBitmap.getWidth(), rowBitmap.getHeight()), new Rect(0,0,rowBitmap.getHeight(), rowBitmap.getWidth()), paint);
			canvas.restore();
			// Demo fill of three cells in column 0, covering rows 0-2 or rows 2-4 depending on
			// helpTemp.
			for(int i=helpTemp;i<helpTemp+3;i++){
				drawBlock(canvas, 1, blockStartX, blockStartY+blockWH*i);
			}
		}else if (Gamemanager.helpIndex == 14) {
			int x = blockStartX + blockWH * 3+blockWH/2-rowBitmap.getHeight()/2;
			int y = blockStartY -20-rowBitmap.getWidth()/2+ rowoff;
			canvas.save();
			canvas.translate(x, y);
			canvas.rotate(-90);
			canvas.drawBitmap(rowBitmap, new Rect(0, 0, rowBitmap.getWidth(), rowBitmap.getHeight()), new Rect(0,0,rowBitmap.getHeight(), rowBitmap.getWidth()), paint);
			canvas.restore();
			for(int i=0;i<5;i++){
				drawBlock(canvas, 1, blockStartX+blockWH*3, blockStartY+blockWH*i);
			}
		} else if (Gamemanager.helpIndex == 21) {
			int x = blockStartX + blockWH * 2+blockWH/2-rowBitmap.getHeight()/2;
			int y = blockStartY -20-rowBitmap.getWidth()/2+ rowoff;
			canvas.save();
			canvas.translate(x, y);
			canvas.rotate(-90);
			canvas.drawBitmap(rowBitmap, new Rect(0, 0, rowBitmap.getWidth(), rowBitmap.getHeight()), new Rect(0,0,rowBitmap.getHeight(), rowBitmap.getWidth()), paint);
			canvas.restore();
		}else if (Gamemanager.helpIndex == 22) {
			int x = blockStartX + blockWH * 2+blockWH/2-rowBitmap.getHeight()/2;
			int y = blockStartY -20-rowBitmap.getWidth()/2+ rowoff;
			canvas.save();
			canvas.translate(x, y);
			canvas.rotate(-90);
			canvas.drawBitmap(rowBitmap, new Rect(0, 0, rowBitmap.getWidth(), rowBitmap.getHeight()), new Rect(0,0,rowBitmap.getHeight(), rowBitmap.getWidth()), paint);
			canvas.restore();
					for (int i = 0; i < 1; i++) {
						int xx = blockStartX - rowBitmap.getWidth() +  rowoff;
						int yy = blockStartY + i * blockWH + blockWH;
						canvas.save();
						canvas.translate(xx, yy);
						canvas.rotate(180);
						canvas.drawBitmap(rowBitmap, new Rect(0, 0, rowBitmap.getWidth(), rowBitmap.getHeight()), new Rect(0,0,rowBitmap.getHeight(), rowBitmap.getWidth()), paint);
						canvas.restore();
					}
		}else if (Gamemanager.helpIndex == 23) {
			int x = blockStartX + blockWH * 1+blockWH/2-rowBitmap.getHeight()/2;
			int y = blockStartY -20-rowBitmap.getWidth()/2+ rowoff;
			canvas.save();
			canvas.translate(x, y);
			canvas.rotate(-90);
			canvas.drawBitmap(rowBitmap, new Rect(0, 0, rowBitmap.getWidth(), rowBitmap.getHeight()), new Rect(0,0,rowBitmap.getHeight(), rowBitmap.getWidth()), paint);
			canvas.restore();
			
		} else if (Gamemanager.helpIndex == 31) {
			for (int i = 0; i < 1; i++) {
				int x = blockStartX - rowBitmap.getWidth() +  rowoff;
				int y = blockStartY + 4 *  blockWH + blockWH;
				canvas.save();
				canvas.translate(x, y);
				canvas.rotate(180);
				canvas.drawBitmap(rowBitmap, new Rect(0, 0, rowBitmap.getWidth(), rowBitmap.getHeight()), new Rect(0,0,rowBitmap.getHeight(), rowBitmap.getWidth()), paint);
				canvas.restore();
			}
		}else if (Gamemanager.helpIndex == 41) {
			int x = blockStartX + blockWH * 0+blockWH/2-rowBitmap.getHeight()/2;
			int y = blockStartY -20-rowBitmap.getWidth()/2+ rowoff;
			canvas.save();
			canvas.translate(x, y);
			canvas.rotate(-90);
			canvas.drawBitmap(rowBitmap, new Rect(0, 0, rowBitmap.getWidth(), rowBitmap.getHeight()), new Rect(0,0,rowBitmap.getHeight(), rowBitmap.getWidth()), paint);
			canvas.restore();
			// One demo cell in column 0 jumps between row 0 and row 4 with the bob direction.
			if(isadd){
				drawBlock(canvas, 1, blockStartX+blockWH*0, blockStartY+blockWH*0);
			}else{
				drawBlock(canvas, 1, blockStartX+blockWH*0, blockStartY+blockWH*4);				
			}
		}else if (Gamemanager.helpIndex == 42) {
			for (int i = 1; i < 4; i++) {
				int x = blockStartX - rowBitmap.getWidth() +  rowoff;
				int y = blockStartY + i * blockWH + blockWH;
				canvas.save();
				canvas.translate(x, y);
				canvas.rotate(180);
				canvas.drawBitmap(rowBitmap, new Rect(0, 0, rowBitmap.getWidth(), rowBitmap.getHeight()), new Rect(0,0,rowBitmap.getHeight(), rowBitmap.getWidth()), paint);
				canvas.restore();
			}
		}else if (Gamemanager.helpIndex == 43) {
			int x = blockStartX - rowBitmap.getWidth() +  rowoff;
			int y = blockStartY + 2 *  blockWH + blockWH;
			canvas.save();
			canvas.translate(x, y);
			canvas.rotate(180);
			canvas.drawBitmap(rowBitmap, new Rect(0, 0, rowBitmap.getWidth(), rowBitmap.getHeight()), new Rect(0,0,rowBitmap.getHeight(), rowBitmap.getWidth()), paint);
			canvas.restore();
		}
		// Every second frame rowoff moves one pixel, reversing after it passes 10 and again at 0;
		// each reversal also sets helpTemp.
		if(gameIndex%2==0){
			if(isadd){
				rowoff++;
				if(rowoff>10){
					isadd=false;
					helpTemp=0;
				}
			}else{
				rowoff--;
				if(rowoff<=0){
					isadd=true;
					helpTemp=2;
				}
			}
		}
	}

	/**
	 * Repaints every cell into mapBitmap. It is called after each playData change, so the buffer
	 * matches the grid whenever drawMain starts using it; resetGameData must have created
	 * mapBitmap first.
	 */
	public void refreshMap(){
		Canvas canvas = new Canvas(mapBitmap);
		paint.setColor(0xffA8A8A8);
		for (int r = 0; r < blockRow; r++) {
			for (int c = 0; c < blockColumn; c++) {
				drawBlock(canvas, playData[r][c], c*blockWH,
						r * blockWH);
			}
		}
	}
	private Bitmap blockImg = null;

	/**
	 * Draws one cell from a horizontal sprite strip. Values 1 and 3 are swapped, so filled cells
	 * (1) use frame 3 and the sweep highlight (3) uses frame 1.
	 */
	private void drawBlock(Canvas canvas, int pIndex, int x, int y) {
		if (blockImg == null) {
			blockImg = Tool.getImageFromAssetsFile("game/gameblock_hd.png");
		}
		if (pIndex == 3) {
			pIndex = 1;
		} else if (pIndex == 1) {
			pIndex = 3;
		}
		// Frames are 128 px wide but placed 120 px apart, so frame n starts at n * 120 and value 2
		// reads x 240 to 368. The target is widened 1 px left and top and 2 px right and bottom,
		// so neighbouring cells overlap.
		int wh = 128;
		int hoff = 8;
		int sy = 0;
		int sx = pIndex * wh;
		sx = sx - pIndex * hoff;
		canvas.drawBitmap(blockImg, new Rect(sx, sy, sx + wh, sy + wh),
				new Rect(x-1, y-1, x + blockWH+2, y + blockWH+2), null);
	}

	
	/**
	 * Advances the frame counter that drives every animation and the sweep timing, wrapping above
	 * 1000. During the untapped sweep it steps twice when fps is below 20, so each sweep step
	 * takes half as many updates.
	 */
	public void update() {
		gameIndex++;
		if (gameIndex > 1000) {
			gameIndex = 0;
		}
		if (currentGamestate == Gamemanager.STATE_GAME_LIGHT_TOUCH) {
			if (GameView.fps < 20) {
				gameIndex++;
			}
		}

	}


	private int oldGameState = -1;
	private int winSoundIndex = 0;

	/**
	 * Records the previous state, sets the new one and performs its entry work; the win and
	 * sweep-start entries reset gameIndex, which their animations count from.
	 */
	public void changeState(int state) {
		oldGameState = currentGamestate;
		Gamemanager.currentGamestate = state;
		switch (currentGamestate) {
		case STATE_GAME_WIN:
			GameUILogic.getInstance().deleteAllUI();
			gameIndex = 0;
			winBitmap = Tool.getImageFromAssetsFile(winBitmapName);
			// Win sounds alternate between complete0 and complete1 on successive wins.
			SoundManager.PlayEffect(SoundManager.LoadSoundEffect("sound/complete"+(winSoundIndex%2)+".mp3"), false);
			winSoundIndex++;
			break;
		case Gamemanager.STATE_GAME_PLAY:
			break;
		case Gamemanager.STATE_GAME_LIGHT_TOUCH:
			// The sweep starts on column 0 at the shortest wait; the prompt images load on first
			// use only.
			moveColumn = 0;
			moveRow = -1;
			gameIndex = 0;
			touchLightMoveSpeed = 4;
			if (lightTouchBitmap[0] == null) {
				lightTouchBitmap[0] = Tool
						.getImageFromAssetsFile("game/tip_1.png");
			}
			if (lightTouchBitmap[1] == null) {
				lightTouchBitmap[1] = Tool
						.getImageFromAssetsFile("game/tip_2.png");
			}
			SoundManager.PlayEffect(SoundManager.LoadSoundEffect("sound/touch.mp3"), false);
			break;
		case Gamemanager.STATE_GAME_LIGHT_TOUCHOVER:

			break;
		// The spark stops other effects before its sound; gameIndex is not reset here because
		// drawLights already zeroed it when it revealed the line.
		case Gamemanager.STATE_GAME_LIGHT_SPARK:
			SoundManager.StopAllEffect();
			SoundManager.PlayEffect(SoundManager.LoadSoundEffect("sound/complete0.mp3"), false);
			break;
		}
		
	}

	boolean isEnable = false;
	/**
	 * Value a drag writes into cells: 1 fill, 2 cross, 0 clear, -1 no drag in progress.
	 */
	int blockTouchDownState = -1;

	/**
	 * Converts the touch to design coordinates by dividing both axes by screenWidth /
	 * screenWidthC, then routes it by state; any exception is printed and dropped.
	 */
	public void onTouchEvent(MotionEvent event){
		try{

			lastTouchX = (int) event.getX();
			lastTouchY = (int)event.getY();
			float scale = Tool.screenWidth * 1.0f / Tool.screenWidthC;
			lastTouchX= (int) (lastTouchX/scale);
			lastTouchY= (int) (lastTouchY/scale);
			switch (Gamemanager.currentGamestate) {
			default:

				break;
			case STATE_GAME_PLAY:
				gameTouchEvent(event);
				break;
			// In the untapped sweep, any touch event starts the slowdown.
			case Gamemanager.STATE_GAME_LIGHT_TOUCH:// 自动左右点光
				changeState(Gamemanager.STATE_GAME_LIGHT_TOUCHOVER);//撒太阳光
				break;
		
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * A press decides the drag's action from the first cell, drags apply it along one row or
	 * column, and release checks for a win.
	 */
	private void gameTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isTouchBlock() == true) {
				// In fill mode a press toggles between 0 and 1 and leaves a crossed cell alone;
				// cross mode toggles between 0 and 2 and leaves filled cells alone.
				if (touchState == TOUCH_STATE_FILL) {
					if (playData[touchRow][touchColumn] == 0) {
						playData[touchRow][touchColumn] = 1;
						blockTouchDownState = 1;
						moveStartRow=touchRow;
						moveStartColumn=touchColumn;
						refreshMap();
						play1();
					} else if (playData[touchRow][touchColumn] == 1) {
						playData[touchRow][touchColumn] = 0;
						blockTouchDownState = 0;
						moveStartRow=touchRow;
						moveStartColumn=touchColumn;
						refreshMap();
						play0();
					}
				} else if (touchState == TOUCH_STATE_OUT) {
					if (playData[touchRow][touchColumn] == 0) {
						playData[touchRow][touchColumn] = 2;
						blockTouchDownState = 2;
						moveStartRow=touchRow;
						moveStartColumn=touchColumn;
						refreshMap();
						play2();
					} else if (playData[touchRow][touchColumn] == 2) {
						blockTouchDownState = 0;
						playData[touchRow][touchColumn] = 0;
						moveStartRow=touchRow;
						moveStartColumn=touchColumn;
						refreshMap();
						play0();
					}
				}
			}else{
				// Presses outside the grid start no drag.
				blockTouchDownState = -1;
			}
			break;
		// Release or cancel ends the drag and checks the board.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			blockTouchDownState = -1;
			isWin();
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag only reaches cells in line with the anchor. From anchor (2,3), a move to
			// (3,3) sets moveStartRow to -1 and locks the drag to column 3, after which a move to
			// (4,4) is ignored; a first move diagonal from the anchor is ignored as well.
			if(blockTouchDownState!=-1){
				if (isTouchBlock() == true) {
					if (touchState == TOUCH_STATE_FILL) {
						if(moveStartRow!=touchRow){
							if(moveStartColumn!=touchColumn){
								break;
							}
						}else if(moveStartColumn!=touchColumn){
							if(moveStartRow!=touchRow){
								break;
							}
						}
						if(moveStartRow!=-1&&moveStartColumn!=-1){
							if(moveStartRow!=touchRow){
								moveStartRow=-1;							
							}else if(moveStartColumn!=touchColumn){
								moveStartColumn=-1;
							}
						}
						
						// The drag only writes into cells holding the value it replaces: filling
						// paints only empty cells and clearing removes only filled ones, so
						// crosses stay untouched.
						if (blockTouchDownState == 1) {
								if(playData[touchRow][touchColumn] == 0){
									playData[touchRow][touchColumn] = 1;
									refreshMap();
									play1();
								}
						}
						 if(blockTouchDownState==0){
							 if(playData[touchRow][touchColumn] ==1){
									playData[touchRow][touchColumn] = 0;
									refreshMap();
									play0();
								}
						}
					} else if (touchState == TOUCH_STATE_OUT) {
						if(moveStartRow!=touchRow){
							if(moveStartColumn!=touchColumn){
								break;
							}
						}else if(moveStartColumn!=touchColumn){
							if(moveStartRow!=touchRow){
								break;
							}
						}
						if(moveStartRow!=-1&&moveStartColumn!=-1){
							if(moveStartRow!=touchRow){
								moveStartRow=-1;							
							}else if(moveStartColumn!=touchColumn){
								moveStartColumn=-1;
							}
						}
						if (blockTouchDownState == 2) {
								if(playData[touchRow][touchColumn] == 0){
									playData[touchRow][touchColumn] = 2;
									refreshMap();
									play2();
								}
						}
						 if(blockTouchDownState==0){
							 if(playData[touchRow][touchColumn] ==2){
									playData[touchRow][touchColumn] = 0;
									refreshMap();
									play0();
								}
						}
					}
				}
			}
			break;
		}
				
	}

	/**
	 * Tile sounds: filling uses tile_step, while clearing and crossing both use tile_clean.
	 */
	private void play1() {
		SoundManager.PlayEffect(SoundManager.LoadSoundEffect("sound/tile_step.mp3"), false);
	}
	private void play0() {
		SoundManager.PlayEffect(SoundManager.LoadSoundEffect("sound/tile_clean.mp3"), false);
	}
	private void play2() {
		SoundManager.PlayEffect(SoundManager.LoadSoundEffect("sound/tile_clean.mp3"), false);
	}

	/**
	 * The board wins when every solution 1 is filled and every other cell either equals the
	 * solution or is crossed, so crosses are optional; on success this method enters
	 * STATE_GAME_WIN itself.
	 */
	private boolean isWin() {
		for (int r = 0; r < blockRow; r++) {
			for (int c = 0; c < blockColumn; c++) {
				if(gamedata[r][c] == 1){
					if(playData[r][c] != 1){
						return false;
					}
				}
				
				if (gamedata[r][c] != playData[r][c]) {
					if(playData[r][c]!=2){
						return false;
					}
				}
			}
		}
		changeState(Gamemanager.STATE_GAME_WIN);
		return true;
	}

	/**
	 * Maps lastTouchX/Y to a cell by integer division from the grid corner; with blockStartX 100
	 * and 40 px cells, x 185 gives column 2. touchRow and touchColumn are only updated when this
	 * returns true.
	 */
	private boolean isTouchBlock() {
		if (Tool.isPointInRect(lastTouchX, lastTouchY, blockStartX,
				blockStartY, blockColumn * blockWH , blockRow * blockWH)) {
			touchRow = (lastTouchY - blockStartY) / blockWH;
			touchColumn = (lastTouchX - blockStartX) / blockWH;
			return true;
		}
		return false;

	}
}
