/*
 * Builds every screen of a grid picture-puzzle game as UView groups inside one UIManager and
 * routes button taps between them: logo, main menu, pack list, level list, play screen, win
 * screen, and overlays for help, shop, pause, settings and the level tutorial. Full screens start
 * with deleteAllGroup and replace everything. The help, shop, pause and settings overlays look up
 * their group by id and re-show it if it still exists. Navigation runs through anonymous UButton
 * subclasses whose OnTouchDown calls the next show method. lastPackId and gameLevelData carry the
 * chosen level across screens, and Gamemanager holds play state, pause and mode. The host forwards
 * draw, update, touch and back-key events here.
 */
package com.telrorix.pic.mitu.logicpic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.telrorix.pic.mitu.WebActivity;
import com.telrorix.pic.mitu.data.Data;
import com.telrorix.pic.mitu.data.LevelData;
import com.telrorix.pic.mitu.data.LevelDataManager;
import com.telrorix.pic.mitu.data.LevelManager;
import com.telrorix.pic.mitu.sound.SoundManager;
import com.telrorix.pic.mitu.tool.YMAD;
import com.telrorix.pic.mitu.ui.UAnimation;
import com.telrorix.pic.mitu.ui.UButton;
import com.telrorix.pic.mitu.ui.UGroup;
import com.telrorix.pic.mitu.ui.UIManager;
import com.telrorix.pic.mitu.ui.UImage;
import com.telrorix.pic.mitu.ui.ULabel;
import com.telrorix.pic.mitu.ui.UScrollView;
import com.telrorix.pic.mitu.ui.UView;

import java.util.Random;
import java.util.Vector;

public class GameUILogic {
	/**
	 * Horizontal offset of the pack scroller. It starts at 20, is saved when a pack is opened and
	 * is re-applied when the pack list is rebuilt, so returning from a level list keeps the same
	 * pack in view.
	 */
	private int packScrollOff = 20;
	/**
	 * Label showing YMAD.jifenpoint, built by showPackList or showBuyLightUI. reSetJifenPoint
	 * updates whichever one was built last. showLevelList nulls it because that screen has none.
	 */
	private ULabel jifenLabel = null;
	/**
	 * Index of the pack being played. It selects the row of Data.gameLevelData that wins are
	 * written to, the manager used for "next", and whether the tutorial runs (pack 0 only).
	 */
	private int lastPackId = 0;
	/**
	 * Scroller of the most recent level list. startGame copies its offset into LevelListScrolloff,
	 * and the win and pause "level list" buttons move the rebuilt list back by that amount.
	 */
	UScrollView levelList = null;
	int LevelListScrolloff = 0;

	/**
	 * Page counter of the tutorial. showStepHelp sets it to 0, and nextStepHelp increments it
	 * after showing each page.
	 */
	private int stepHelpIndex = 0;

	/**
	 * Check-box images for the settings toggles, loaded on the first showSettingUI call and kept
	 * afterwards.
	 */
	private Bitmap choiceOn = null;
	private Bitmap choiceOFF = null;
	/**
	 * Mode buttons of the current play screen, recreated by every startGame. The set/clear helpers
	 * below dereference them, so they need a play screen to exist.
	 */
	UButton penbutton;
	UButton xbutton;
	private static GameUILogic gameUILogic;
	/**
	 * Update ticks counted while the logo is up. showLogo resets it to 0, and onUpdate leaves the
	 * logo as soon as it exceeds 0, i.e. on the first update.
	 */
	private int gameIndex = 0;

	private GameUILogic() {
	}

	/**
	 * Created on first call. Every caller then shares the same UIManager and screen state.
	 */
	public static GameUILogic getInstance() {
		if (gameUILogic == null) {
			gameUILogic = new GameUILogic();
		}
		return gameUILogic;
	}

	/**
	 * Holds the stacked screen groups. getGroupByID finds overlays by id, and getTopGroup lets
	 * keyBackLogic tell which screen is in front.
	 */
	private UIManager uiManager = new UIManager();
	/**
	 * Level being played. startGame takes level and grid as arguments but reads pack, icon, title
	 * and difficulty from this field, so every caller assigns it first.
	 */
	LevelData gameLevelData;
	/**
	 * Static flag that makes onUpdate replace the logo with the main menu.
	 */
	static boolean islogo = true;

	/**
	 * Shows a random level picture with a "Loading..." caption while the game starts. The pack
	 * index is 1 to 5 and the level index 0 to 34, so each of those packs must hold at least 35
	 * levels. For example, nextInt() = -7 gives -7 % 5 = -2, abs 2, plus 1, so pack 3.
	 */
	public void showLogo() {
		uiManager.deleteAllGroup();
		UView uiview = new UView();
		Random random=new Random();
		int packIndex=Math.abs(random.nextInt()%5)+1;
		int levelIndex=Math.abs(random.nextInt()%35);
		LevelData tempLeveldata=LevelManager.getInstance().getLevelDataManager(packIndex).getLevelDataByid(levelIndex);
		String bitmapName = "game/LevelImages/" + tempLeveldata.packString + "/"+ tempLeveldata.iconString+".png";
		 Bitmap	bitmap = Tool.getImageFromAssetsFile(bitmapName);
		 // Scales the picture to 300 wide and keeps its aspect ratio. A 400x200 bitmap gives
		 // imageHeight = 150, drawn at y = 350 - 75 = 275, with the label 50 below its bottom edge.
		 int imageHeight=bitmap.getHeight()*300/bitmap.getWidth();
		UImage image = new UImage(90, 350-imageHeight/2, 300,imageHeight);
		image.setBitmap(bitmap);
		uiview.addSubView(image);

		ULabel label = new ULabel(240,
				350 + 50+imageHeight/2, "Loading...");
		label.setTextAlign(Paint.Align.CENTER);
		label.setTextSize(25);
		label.setColor(0xff00868b);
		uiview.addSubView(label);

		uiManager.addGroup(uiview);
		// Arms the switch to the main menu: the next onUpdate sees islogo and calls showGameMain.
		gameIndex = 0;
		islogo = true;
		// Quit when running under any other package name
		if(!MainActivity.app.getPackageName().equals("com.itwgame.xiangsu.vivo"))
	System.exit(0);

	}

	/**
	 * Main menu. Play goes straight into pack 0, level id 0 when Data.level is 0; otherwise it
	 * opens the pack list. Settings and back open the settings overlay and the exit dialog.
	 */
	public void showGameMain() {
		uiManager.deleteAllGroup();
		UView mainView = new UView();
		mainView.setID("main");
		Bitmap bitmap = Tool
				.getImageFromAssetsFile("game/title1.png");
		UImage image = new UImage(250
				- bitmap.getWidth() / 2, 150, bitmap.getWidth(),
				bitmap.getHeight());
		image.setBitmap(bitmap);
		mainView.addSubView(image);

		UButton playButton = new UButton(
				165, 400, 150, 150, "play",
				"game/play%s.png") {
			public void OnTouchDown() {
				// showWinUI adds one to Data.level on every win. So 0 means nothing has been won
				// yet, and a new player skips the pack list entirely.
				if (Data.level == 0) {
					lastPackId = 0;
					gameLevelData = LevelManager.getInstance()
							.getLevelDataManager(0).getLevelDataByid(0);
					startGame(gameLevelData.level, gameLevelData.gridData);
				} else {
					showPackList();
					playButtonSound();
				}
			}
		};
		mainView.addSubView(playButton);

		UButton settingButton = new UButton(
				400, 650, 55, 57, "settingbtn","game/setting%s.png") {
			public void OnTouchDown() {
				showSettingUI();
				playButtonSound();
			}
		};
		mainView.addSubView(settingButton);
		
		UButton quitButton=new UButton(30, 650, 55, 57, "backbtn","game/back%s.png") {
			public void OnTouchDown() {
				MainActivity.showDialog();
				playButtonSound();
				}
		};
		mainView.addSubView(quitButton);
		
		
		// These two labels draw text only. The handler-less-looking buttons created at 150 and 240
		// are the touch areas over them.
		ULabel label1 = new ULabel(150, 900, "服务协议");
		label1.setTextAlign(Paint.Align.LEFT);
		label1.setTextSize(20);
		label1.setColor(0xff8b1c62);
		mainView.addSubView(label1);
		
		ULabel label2 = new ULabel(330, 900, "隐私政策");
		label2.setTextAlign(Paint.Align.RIGHT);
		label2.setTextSize(20);
		label2.setColor(0xff8b1c62);
		mainView.addSubView(label2);
		
		// Transparent 90x90 touch areas. The first spans x 150–240 under the left-aligned label at
		// 150, and the second spans 240–330 under the right-aligned label ending at 330. Each
		// opens WebActivity and passes the label text as the "title" extra.
		UButton fuwu=new UButton(150, 880, 90, 90) {
			public void OnTouchDown() {
				playButtonSound();	
				final Intent intent = new Intent(MainActivity.context, WebActivity.class);
			    intent.putExtra("title", "服务协议");
			    MainActivity.context.startActivity(intent);
			}
		};
		mainView.addSubView(fuwu);
		
		UButton yinsi=new UButton(240, 880, 90, 90) {
			public void OnTouchDown() {
				playButtonSound();
				final Intent intent = new Intent(MainActivity.context, WebActivity.class);
			    intent.putExtra("title", "隐私政策");
			    MainActivity.context.startActivity(intent);
				}
		};
		mainView.addSubView(yinsi);
		
		uiManager.addGroup(mainView);
		playMainBackSound();
	}

	/**
	 * Has no body, so the menu and settings calls to it start no music.
	 */
	private void playMainBackSound(){
	}

	/**
	 * Has no body. startGame stops background music and then calls this, so play runs without
	 * background music.
	 */
	private void playGameBackSound(){
	}

	/**
	 * Kept as a field so the pack buttons' handlers can read its scroll offset when a pack is
	 * opened.
	 */
	private UScrollView packScrollView;

	/**
	 * Pack list. Sets STATE_GAME_NULL, which keyBackLogic treats as the menu state.
	 */
	public void showPackList() {

	
		uiManager.deleteAllGroup();

		Gamemanager.getGamemanager().changeState(Gamemanager.STATE_GAME_NULL);
		UView packView = new UView();
		packView.setID("pack");
		UButton backButton = new UButton(10, 10, 60, 63, "back",
				"game/back%s.png") {
			public void OnTouchDown() {
				showGameMain();
				playButtonSound();
			}
		};
		packView.addSubView(backButton);
		
			UButton helpButton = new UButton(400, 10, 60,
					63, "help", "game/wenhao%s.png") {
				public void OnTouchDown() {					
					showHelpUI();
					playButtonSound();
				}
			};
			packView.addSubView(helpButton);
			
		packScrollView = new UScrollView(0, 140, 480, 500);
		packScrollView.setMoveHorizon();
		packView.addSubView(packScrollView);

		Bitmap packbgbitmap = Tool.getImageFromAssetsFile("game/pack/packbg.png");
		Bitmap packlocksbitmap = Tool.getImageFromAssetsFile("game/pack/pack_lock.png");
		Bitmap lockbitmap = Tool.getImageFromAssetsFile("game/pack/unlock.png");
		Bitmap starbitmap = Tool.getImageFromAssetsFile("game/pack/star.png");
		// Total completed levels over all six packs; a cell equal to 1 counts as one star. This
		// total is shown at the top and compared against each pack's unlock threshold below.
		int numstar = 0;
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < Data.gameLevelData[i].length; j++) {
				if (Data.gameLevelData[i][j] == 1)
					numstar++;
			}
		}
		// One 200x500 card per pack in the horizontal scroller, holding background, art, star,
		// name, progress and a button.
		for (int i = 0; i < 6; i++) {
			UView subView = new UView(0, 0, 200, 500);
			packScrollView.addSubView(subView);
			UImage bgimage = new UImage(0, 0, 200, 400);
			bgimage.setBitmap(packbgbitmap);
			subView.addSubView(bgimage);

			Bitmap bit = Tool.getImageFromAssetsFile("game/pack/" + i
					+ ".png");
			// Shows the pack art at a third of its size, centred on (100, 200). A 600x450 bitmap
			// becomes 200x150 drawn at (0, 125).
			UImage packimage = new UImage((200-bit.getWidth()/3)/2,200-(bit.getHeight()/3)/2, bit.getWidth()/3, bit.getHeight()/3);
			packimage.setBitmap(bit);
			subView.addSubView(packimage);

			UImage starImage = new UImage(155, 360, 40, 40);
			starImage.setBitmap(starbitmap);
			subView.addSubView(starImage);

			LevelDataManager levelDataManager = LevelManager.getInstance().getLevelDataManager(i);
			ULabel packNameLabel = new ULabel(100, 50, levelDataManager.name);
			packNameLabel.setTextAlign(Paint.Align.CENTER);
			packNameLabel.setTextSize(40);
			packNameLabel.setColor(0xff8b1c62);
			subView.addSubView(packNameLabel);

			ULabel progressLabel = new ULabel(155, 370 + 10,"");
			progressLabel.setTextAlign(Paint.Align.RIGHT);
			progressLabel.setTextSize(35);
			progressLabel.setColor(0xffee7600);
			subView.addSubView(progressLabel);

			// A pack is locked only if it was not bought (gamePackData not 1) and the star total
			// is below its threshold. With a threshold of 20 and 12 stars the card is locked; at
			// 20 stars it opens without buying. A locked card shows 0 progress without counting
			// and routes its button to openPack.
			if (Data.gamePackData[i]!=1&&numstar < Data.gamePackLockStarNum[i]) {
				progressLabel.setText("0/" + levelDataManager.numLevels);
				final int packId = i;
				UButton packButton = new UButton(0, 420, 200, 80, "" + i,
						"game/pack/green%s.png") {
					public void OnTouchDown() {
						openPack(packId);
					}
				};
				subView.addSubView(packButton);
				ULabel startLabel = new ULabel(100,420 + 35, "未开启");
				startLabel.setTextAlign(Paint.Align.CENTER);
				startLabel.setTextSize(30);
				startLabel.setColor(0xff8b1c62); 
				subView.addSubView(startLabel);
				
				// With the jifen feature on, the "not opened" caption is replaced by the pack's
				// price from Data.packLockjifenNum.
				if(YMAD.isShowJifen){
				startLabel.setTextSize(22);
				startLabel.setText(Data.packLockjifenNum[packId]+"金币开启");
				}

				UImage lockimage = new UImage(0, 0, 200, 400);
				lockimage.setBitmap(packlocksbitmap);
				subView.addSubView(lockimage);

				// Lock icon at half size, centred on (100, 200) like the pack art. A 160x120 icon
				// becomes 80x60 at (60, 170).
				UImage lockIcon = new UImage((200 - lockbitmap.getWidth()/2) / 2, 200 - (lockbitmap.getHeight()/2) / 2, 
						lockbitmap.getWidth() /2, lockbitmap.getHeight() /2);
				
				lockIcon.setBitmap(lockbitmap);
				subView.addSubView(lockIcon);

				ULabel lockNumLabel = new ULabel(105, 175, ""
						+ Data.gamePackLockStarNum[packId]);
				lockNumLabel.setTextAlign(Paint.Align.RIGHT);
				lockNumLabel.setTextSize(35);
				lockNumLabel.setColor(0xffee7600);
				subView.addSubView(lockNumLabel);

			} else {
				// Unlocked card: counts this pack's completed levels for the "done/total" label.
				// Its button remembers the scroll offset before leaving.
				int num = 0;
				for (int j = 0; j < Data.gameLevelData[i].length; j++) {
					if (Data.gameLevelData[i][j] == 1)
						num++;
				}
				progressLabel.setText("" + num + "/" + levelDataManager.numLevels);
				final int packId = i;
				UButton packButton = new UButton(0, 420, 200, 80, "" + i,
						"game/pack/purple%s.png") {
					public void OnTouchDown() {
						packScrollOff = packScrollView.getScrolloff();
						showLevelList(packId);
						playButtonSound();
					}
				};
				subView.addSubView(packButton);
				ULabel startLabel = new ULabel(100, 420 + 35, "选择");
				startLabel.setTextAlign(Paint.Align.CENTER);
				startLabel.setTextSize(30);
				startLabel.setColor(0xff8b1c62);
				subView.addSubView(startLabel);

			}

		}

		// Lays out the cards 20 apart, then shifts them by the saved offset so the list reopens
		// where the player left it.
		packScrollView.setItemOff(20);
		packScrollView.reSetSubViewPosition();
		packScrollView.subViewMove(packScrollOff, 0);

		UImage starImage = new UImage(245, 20, 40, 40);
		starImage.setBitmap(starbitmap);
		packView.addSubView(starImage);

		ULabel starnumLabel = new ULabel(242, 40, ""+ numstar);
		starnumLabel.setTextAlign(Paint.Align.RIGHT);
		starnumLabel.setTextSize(35);
		starnumLabel.setColor(0xffee7600);
		packView.addSubView(starnumLabel);
		uiManager.addGroup(packView);

		// The balance label and a "+" button that opens the offers wall appear only when
		// YMAD.isShowJifen is set.
		if(YMAD.isShowJifen){
		jifenLabel=new ULabel(380, 700, "金币："+YMAD.jifenpoint);
		jifenLabel.setColor(0xff5caceE);
		jifenLabel.setTextAlign(Paint.Align.RIGHT);
		jifenLabel.setTextSize(25);
		packView.addSubView(jifenLabel);

		UButton jifenButton = new UButton(400, 680, 50, 50,"aaaa","game/add%s.png") {
			public void OnTouchDown() {
				YMAD.openOfferswall();
				
			}
		};
		packView.addSubView(jifenButton);}
		
	}

	/**
	 * Buys a locked pack with YMAD.jifenpoint. When isShowJifen is off, the tap does nothing. If
	 * the balance is short it shows a toast and opens the offers wall. Otherwise it marks the pack
	 * bought, deducts its price, and rebuilds the pack list so the card shows as unlocked.
	 */
	public void openPack(final int sceneid) {
		
		if(YMAD.isShowJifen){
			if (YMAD.jifenpoint < Data.packLockjifenNum[sceneid]) {
				MainActivity.Toast("金币不足，请获取");
				YMAD.openOfferswall();
			} else {
				MainActivity.Toast("成功解锁");
				Data.gamePackData[sceneid]=1;
				YMAD.usePoints(Data.packLockjifenNum[sceneid]);
				showPackList();
			}
		}}

	
	/**
	 * Called to refresh the balance text on whichever screen last built jifenLabel. Does nothing
	 * when no such label is current.
	 */
	public void reSetJifenPoint(){
		if(jifenLabel!=null)
			jifenLabel.setText("金币："+YMAD.jifenpoint);
	}
	
	
	
	/**
	 * Level list for one pack: one tappable row per entry of vLevelDatas. Completed levels show
	 * title and icon; others show "??????" and a question-mark image. Records packId in lastPackId
	 * for the game and win screens.
	 */
	public void showLevelList(int packId) 
	{
		jifenLabel=null;
		uiManager.deleteAllGroup();
		this.lastPackId = packId;
		LevelDataManager myleveldatamanager = LevelManager.getInstance()
				.getLevelDataManager(this.lastPackId);
		uiManager.deleteAllGroup();
		Gamemanager.getGamemanager().changeState(Gamemanager.STATE_GAME_NULL);
		UView levelListView = new UView();
		levelListView.setPosition(0, 0);
		levelListView.setID("LevelList");
		
		UButton backButton = new UButton(10, 10, 60, 63, "back",
				"game/back%s.png") {
			public void OnTouchDown() {
				showPackList();
				playButtonSound();
			}
		};
		levelListView.addSubView(backButton);
		
		UButton helpButton = new UButton(400, 10, 60,
				63, "help", "game/wenhao%s.png") {
			public void OnTouchDown() {				
				showHelpUI();
				playButtonSound();
			}
		};
		levelListView.addSubView(helpButton);

		// Vertical scroller at (40, 100), 400x650. Its offset is read by startGame.
		levelList = new UScrollView(40, 100,400, 650);

		Bitmap bgbitmap = Tool.getImageFromAssetsFile("game/pack/bg_1.png");
		Bitmap bgbitmap_2 = Tool.getImageFromAssetsFile("game/pack/bg_2.png");
		Bitmap helpbitmap = Tool.getImageFromAssetsFile("game/pack/wenhao.png");
		
		for (int i = 0; i < myleveldatamanager.vLevelDatas.size(); i++) {
			UView subView = new UView();
			subView.setViewWH(400, 85);
			levelList.addSubView(subView);
			
			// Each row background is three pieces: a 30-wide left cap, a stretched 340-wide
			// middle, and the same cap mirrored with setScale(-1, 1) as the right end.
			UImage bgimage = new UImage(0, 0, 30, 85);
			bgimage.setBitmap(bgbitmap);
			subView.addSubView(bgimage);
			
			UImage bgimage_2 = new UImage(30, 0, 400 - 30 * 2, 85);
			bgimage_2.setBitmap(bgbitmap_2);
			subView.addSubView(bgimage_2);
			
			UImage bgimages = new UImage(400 - 30, 0, 30, 85);
			bgimages.setBitmap(bgbitmap);
			bgimages.setScale(-1,1);
			subView.addSubView(bgimages);

			final LevelData levelData = myleveldatamanager.vLevelDatas.elementAt(i);
			
			// Pads the level number to two digits: level 7 gives "Level 07", level 12 gives "Level
			// 12".
			String dengji="Level 0";
			if(levelData.level<10)dengji="Level 0";
			else dengji="Level ";
			
			String titleString = dengji + levelData.level + " - " + levelData.titleString;
			
			
			// Row i is read from index i of the completion array, while showWinUI marks index
			// level-1. So vLevelDatas must be ordered so that entry i is level i+1.
			if(Data.gameLevelData[lastPackId][i] == 0)
			{
				titleString = dengji + levelData.level + " - " + "??????" ;
			}

			ULabel titleLabel = new ULabel(15, 20,titleString);
			titleLabel.setTextSize(26);
			titleLabel.setTextAlign(Paint.Align.LEFT);
			titleLabel.setColor(0xff2f4f4f);
			subView.addSubView(titleLabel);

			// Size text is rows x columns of gridData, e.g. "10x15 ". Unknown difficulty strings
			// get no suffix and keep the label's default colour.
			String detailString =levelData.gridData.length+ "x"+ levelData.gridData[0].length+" ";
			ULabel detailLabel = new ULabel(15, 60,detailString);
			detailLabel.setTextSize(20);
			detailLabel.setTextAlign(Paint.Align.LEFT);
			if(levelData.difficultyString.equals("easy")){
				detailLabel.setColor(0xff20b2aa);
				detailString+="简单";
			}
			else if(levelData.difficultyString.equals("normal")){
				detailLabel.setColor(0xffcd853f);
				detailString+="普通";
			}
			else if(levelData.difficultyString.equals("hard")){
				detailLabel.setColor(0xffcd3700);
				detailString+="困难";
			}
			detailLabel.setText(detailString);
			subView.addSubView(detailLabel);
			if (Data.gameLevelData[lastPackId][i] == 0) {				
				UImage smallImage = new UImage(320, 15, 60, 60);
				smallImage.setBitmap(helpbitmap);
				subView.addSubView(smallImage);	
			}else{
				String bitmapName = "game/LevelImages/" + levelData.packString + "/"+ levelData.iconString+".png";
				UImage smallImage = new UImage(bitmapName, 320, 15, 60, 60);
				subView.addSubView(smallImage);
			}
			
			// Transparent button over the whole row. It sets gameLevelData before startGame, as
			// startGame requires.
			subView.addSubView(new UButton(0, 0, 400, 85) {
				public void OnTouchDown() {
					gameLevelData = levelData;
					startGame(levelData.level, levelData.gridData);
					playButtonSound();
				}
			});

		}

		levelList.reSetSubViewPosition();
		levelListView.addSubView(levelList);
		uiManager.addGroup(levelListView);
		
		
	}

	/**
	 * Builds the play screen. It clears every group, gives Gamemanager the win picture and title,
	 * resets the grid, and adds the header, lights counter, mode buttons and restart button. It
	 * also starts the tutorial for pack 0 and may show a recommended-video ad.
	 */
	public void startGame(int level, int[][] mapdata) {

		uiManager.deleteAllGroup();
		
		// levelList is still null if the player reached play straight from the main menu. In that
		// case the previous offset is kept.
		if(levelList!=null)
		{
			LevelListScrolloff = levelList.getScrolloff();
		}
		
		// The win picture path and title are handed to Gamemanager for the end of the level.
		Gamemanager.getGamemanager().winBitmapName = "game/LevelImages/" + gameLevelData.packString + "/"+ gameLevelData.iconString+".png";
		// Grid data is reset before entering STATE_GAME_PLAY, the only state in which useAlight
		// consumes a light.
		Gamemanager.getGamemanager().resetGameData(mapdata);
		Gamemanager.getGamemanager().changeState(Gamemanager.STATE_GAME_PLAY);
		Gamemanager.getGamemanager().winStringName = gameLevelData.titleString;
		UView playgameView = new UView();
		playgameView.setID("gameui");
		String levelString = "";
		// Same two-digit padding as the list: 9 gives "level 09", 10 gives "level 10".
		if(gameLevelData.level<=9) levelString = "level 0" + gameLevelData.level;
		else levelString = "level " + gameLevelData.level;

		ULabel levelStatusLabel = new ULabel(30, 25, levelString);
		levelStatusLabel.setColor(0xff333333);
		levelStatusLabel.setTextAlign(Paint.Align.LEFT);
		levelStatusLabel.setTextSize(30);
		levelStatusLabel.setBoldText(true);
		playgameView.addSubView(levelStatusLabel);
		
		String difficultStr = gameLevelData.gridData.length+ "x"+ gameLevelData.gridData[0].length;
	
		
		ULabel difficultLabel = new ULabel(240, 25, difficultStr);
		
		if(gameLevelData.difficultyString.equals("easy"))
		{
			difficultLabel.setColor(0xff20b2aa);
		}
		else if(gameLevelData.difficultyString.equals("normal"))
		{
			difficultLabel.setColor(0xffcd853f);
		}
		else if(gameLevelData.difficultyString.equals("hard"))
		{
			difficultLabel.setColor(0xffcd3700);
		}
		
		difficultLabel.setTextSize(30);
		difficultLabel.setBoldText(true);
		difficultLabel.setTextAlign(Paint.Align.CENTER);
		playgameView.addSubView(difficultLabel);
		
	
	
		// Divider strips: a 5-high line under the header at y 40, and a 10-high line at y 665 (900
		// - 40 - 195) above the tool buttons.
		UGroup UG1=new UGroup(0, 40, 480, 5, 0xffb8b8b8, 0);
		playgameView.addSubView(UG1);
		UGroup UG2=new UGroup(0, 900-40-195, 480, 10, 0xffb8b8b8, 0);
		playgameView.addSubView(UG2);
		UButton pauseButton = new UButton(435, 0, 50,
				40, "back", "game/pause%s.png") {
			public void OnTouchDown() {
				showPauseUI();
				playButtonSound();
			}
		};
		playgameView.addSubView(pauseButton);

		UButton showLightButton = new UButton(45, 680, 60, 63,
				"lights", "game/lights%s.png") {
			public void OnTouchDown() {
				useAlight();
				playButtonSound();
			}
		};
		playgameView.addSubView(showLightButton);

		// Counter text from Data.getLightNum(). useAlight and AddLight rewrite it whenever the
		// count changes.
		lightNum = new ULabel(75, 722, "x" + Data.getLightNum());
		lightNum.setColor(0xffff4040);
		lightNum.setTextAlign(Paint.Align.CENTER);
		lightNum.setTextSize(23);
		playgameView.addSubView(lightNum);

		if(YMAD.isShowJifen||YMAD.isShowVideoAD){
		UButton addLightButton = new UButton(108, 680, 33, 34,
				"lightsadd", "game/add%s.png") {
			public void OnTouchDown() {
				showBuyLightUI();
				playButtonSound();
			}
		};
		playgameView.addSubView(addLightButton);
		}
		
		// Pen and X switch Gamemanager between fill and out modes. Each turns its own image on and
		// the other's off, so one looks selected. Pen starts selected.
		penbutton = new UButton(166, 680, 60, 63,
				"pen", "game/pen%s.png") {
			public void OnTouchDown() {
				Gamemanager.getGamemanager().setGameMode(Gamemanager.TOUCH_STATE_FILL);
				setBitmapOn();
				setXButtonNormal();
				playButtonSound();
			}
		};
		penbutton.setBitmapOn();
		playgameView.addSubView(penbutton);

		xbutton = new UButton(254, 680, 60, 63,
				"x", "game/x%s.png") {
			public void OnTouchDown() {
				Gamemanager.getGamemanager().setGameMode(Gamemanager.TOUCH_STATE_OUT);
				setBitmapOn();
				setPenButtonNormal();

				playButtonSound();
			}
		};
		playgameView.addSubView(xbutton);

		// Restarts in place without rebuilding the screen: it reselects pen and fill mode, resets
		// the grid to gameLevelData, and re-enters play state.
		UButton reButton = new UButton(372, 680, 60, 63,
				"restart", "game/restart%s.png") {
			public void OnTouchDown() {
				setPenButtonOn();
				setXButtonNormal();
				Gamemanager.getGamemanager().setGameMode(Gamemanager.TOUCH_STATE_FILL);
				Gamemanager.getGamemanager().resetGameData(gameLevelData.gridData);
				Gamemanager.getGamemanager().changeState(Gamemanager.STATE_GAME_PLAY);

				playButtonSound();
			}
		};
		playgameView.addSubView(reButton);

		uiManager.addGroup(playgameView);
		SoundManager.StopBackgroundMusic();
		playGameBackSound();
		// The tutorial overlay is built only in pack 0; nextStepHelp has pages for levels 1 to 5.
		if(lastPackId==0)showStepHelp();
		
		// Shows an ad only if all three YMAD flags are set, the pack is not 0, the level is 10 or
		// higher and Wi-Fi is connected. Then nextInt(10) > 6 holds for 7, 8 and 9, three chances
		// in ten.
		if(YMAD.isShowAD&&YMAD.isShowVideoAD&&YMAD.isShowTuiJianVideoAD)
		if(lastPackId>=1&&gameLevelData.level>=10&&MainActivity.isWifiConnected())
		{
			 Random random=new Random();
			int numI = random.nextInt(10);
			if(numI>6)
			MainActivity.showTuijianAD();

		}
	}

	
	
	/**
	 * Image and page label of the help overlay, changed in place by helpNext.
	 */
	UImage helpImage;
	ULabel helpLabel;

	/**
	 * Current help page, 1 to 5. helpNext hides the overlay once it passes 5.
	 */
	int helpIndex = 0;
	
	
	/**
	 * How-to-play overlay with five pages, advanced by a full-screen button. The first call builds
	 * it at page 1. Later calls set helpIndex to 0 and call helpNext, which reloads page 1 before
	 * the overlay is shown again.
	 */
	public void showHelpUI(){
		
		UView tempview = uiManager.getGroupByID("helpui");
		if (tempview != null) {
			this.helpIndex = 0;
			helpNext();
			tempview.setIsShow(true);
			return;
		}
		helpIndex = 1;
		UView helpView = new UView();
		helpView.setID("helpui");
		
		UGroup UG2=new UGroup(0,0,500, 900, 0xfff6f4f6, 0);
		helpView.addSubView(UG2);
		UG2=new UGroup(0,0,500, 100, 0xff636363, 0);
		helpView.addSubView(UG2);
		
		ULabel titlelabel = new ULabel(240, 60, "怎么玩？");
		titlelabel.setTextAlign(Paint.Align.CENTER);
		titlelabel.setTextSize(35);
		titlelabel.setColor(0xfff6f4f6);
		titlelabel.setBoldText(true);
		helpView.addSubView(titlelabel);
		
		Bitmap tempbitmap = Tool.getImageFromAssetsFile("game/help/1.png");
		helpImage = new UImage(240-tempbitmap.getWidth()/2, 330-tempbitmap.getHeight()/2, tempbitmap.getWidth(),tempbitmap.getHeight());
		helpImage.setBitmap(tempbitmap);
		helpView.addSubView(helpImage);
		
		helpLabel = new ULabel(240, 700, "1/5");
		helpLabel.setTextSize(25);
		helpLabel.setTextAlign(Paint.Align.CENTER);
		helpLabel.setColor(0xff00b7ee);
		helpView.addSubView(helpLabel);
		
		helpView.addSubView(new UButton(0,0, 500, 900){
			public void OnTouchDown() {				
				helpNext();
				playButtonSound();
			}
		});
		
		uiManager.addGroup(helpView);
		
	}
	
	/**
	 * Advances one page. On page 5 a tap makes helpIndex 6, which hides the group and keeps the
	 * old image.
	 */
	private void helpNext(){
		helpIndex++;
		if(helpIndex>5)
		{
			uiManager.getGroupByID("helpui").setIsShow(false);
			return;
		}
		Bitmap	tempbitmap = Tool.getImageFromAssetsFile("game/help/"+this.helpIndex+".png");
		helpImage.setBitmap(tempbitmap);
		// Recentres on (240, 330) for the new size: a 300x200 page goes to (90, 230).
		helpImage.setPosition(240-tempbitmap.getWidth()/2, 330-tempbitmap.getHeight()/2);
		helpImage.setViewWH(tempbitmap.getWidth(), tempbitmap.getHeight());
		helpLabel.setText(helpIndex+"/5");
	}  
	
	/**
	 * Shop for lights. It returns without opening when neither jifen nor video ads are enabled.
	 * Otherwise it pauses the game and shows the cached group or builds a new one.
	 */
	public void showBuyLightUI(){
		if(!YMAD.isShowJifen&&!YMAD.isShowVideoAD) return;
		Gamemanager.getGamemanager().isPause = true;
		UView tempview = uiManager.getGroupByID("buy");
		if (tempview != null) {
			tempview.setIsShow(true);
			return;
		}
		UView buyLightView = new UView();
		buyLightView.setID("buy");
		
		buyLightView.addSubView(new UImage("game/qita54_6.png",-10 , -10, 500, 900));
		buyLightView.addSubView(new UButton(-10, -10, 500, 900));
		
		UGroup UG2=new UGroup(40,130, 400, 100, 0xffcccccc,10);
		buyLightView.addSubView(UG2);
		UG2=new UGroup(40,138, 400, 550, 0xfffffaf0,10);
		buyLightView.addSubView(UG2);
		UG2.addSubView(new UButton(10, 10, 50, 52, "back",
				"game/back%s.png") {
			public void OnTouchDown() {
				Gamemanager.getGamemanager().isPause = false;
				uiManager.getGroupByID("buy").setIsShow(false);
				playButtonSound();
			}
		});
		
		UScrollView buyList=new UScrollView(60, 210,360, 450);
		Bitmap bgbitmap = Tool.getImageFromAssetsFile("game/pack/bg_1.png");
		Bitmap bgbitmap_2 = Tool.getImageFromAssetsFile("game/pack/bg_2.png");
		
		// Five possible rows. Row 0 is the free video offer and exists only with isShowVideoAD.
		// Rows 1 to 4 are jifen offers and exist only with isShowJifen. Data.useJifen and
		// Data.lightGetNum are indexed by the row number.
		for(int i=0;i<5;i++)
			{
			if(i==0&&!YMAD.isShowVideoAD)continue;
			if(i!=0&&!YMAD.isShowJifen)continue;
			UView subView = new UView();
			subView.setViewWH(360, 85);
			buyList.addSubView(subView);
			
			UImage bgimage = new UImage(0, 0, 30, 85);
			bgimage.setBitmap(bgbitmap);
			subView.addSubView(bgimage);
			
			UImage bgimage_2 = new UImage(30, 0, 360 - 30 * 2, 85);
			bgimage_2.setBitmap(bgbitmap_2);
			subView.addSubView(bgimage_2);
			
			UImage bgimages = new UImage(360 - 30, 0, 30, 85);
			bgimages.setBitmap(bgbitmap);
			bgimages.setScale(-1,1);
			subView.addSubView(bgimages);

			Bitmap tempbitmap = Tool.getImageFromAssetsFile("game/shop/"+i+".png");
			// Shop icon at half size, centred near (65, 47). A 100x80 image becomes 50x40 at (40,
			// 27).
			UImage tempImage = new UImage(65-tempbitmap.getWidth()/4, 42-tempbitmap.getHeight()/4+5, tempbitmap.getWidth()/2,tempbitmap.getHeight()/2);
			tempImage.setBitmap(tempbitmap);
			subView.addSubView(tempImage);
			
			String pngbut="game/pack/green%s.png";
			if(i==0)
				pngbut="game/pack/purple%s.png";
			final int buttonIndex=i;
			ULabel textLabel = new ULabel(180, 55, "50个提示");
			textLabel.setTextSize(20);
			textLabel.setTextAlign(Paint.Align.CENTER);
			textLabel.setColor(0xffee7600);
			subView.addSubView(textLabel);
			
			UButton buyButton = new UButton(240, 35, 100, 45, "buybtn",pngbut) {
				public void OnTouchDown() {
					playButtonSound();
					// The overlay hides for the video, which ends its pause as its back button does.
					if(buttonIndex==0)
					{
						MainActivity.showVideoAd();
						Gamemanager.getGamemanager().isPause = false;
						uiManager.getGroupByID("buy").setIsShow(false);
					}else
					if(YMAD.isShowJifen){
					// A short balance shows a toast and opens the offers wall. Otherwise the price
					// is deducted and AddLight adds the row's lights, updates the counter and
					// saves.
					if(YMAD.jifenpoint<Data.useJifen[buttonIndex])
					{
						MainActivity.Toast("金币不足，请获取");
						YMAD.openOfferswall();
					}
					else{
						YMAD.usePoints(Data.useJifen[buttonIndex]);
						AddLight(Data.lightGetNum[buttonIndex]);
					}
					}
				}
			};
			subView.addSubView(buyButton);
			
			ULabel priceLabel = new ULabel(290, 55,"1元购买");
			priceLabel.setTextSize(20);
			priceLabel.setTextAlign(Paint.Align.CENTER);
			priceLabel.setColor(0xff8b1c62);
			subView.addSubView(priceLabel);			
			// Row texts: row 0 shows the light count of the video reward and "free to watch";
			// jifen rows show their light count and price.
			if(i==0){
				textLabel.setText("获得"+Data.lightGetNum[0]+"个提示");
				priceLabel.setText("免费观看");
			}else
			if(YMAD.isShowJifen){
				textLabel.setText(Data.lightGetNum[i]+"个提示");
				priceLabel.setText(Data.useJifen[i]+"金币");
			}
			
			}
		buyList.reSetSubViewPosition();
		buyLightView.addSubView(buyList);
		uiManager.addGroup(buyLightView);
		
		// The balance label and "+" button go into the cream panel; UG2 refers to it at this
		// point.
		if(YMAD.isShowJifen){	
		jifenLabel=new ULabel(305, 30, "金币："+YMAD.jifenpoint);
		jifenLabel.setColor(0xff5caceE);
		jifenLabel.setTextAlign(Paint.Align.RIGHT);
		jifenLabel.setTextSize(25);
		UG2.addSubView(jifenLabel);

		UButton jifenButton = new UButton(330, 10, 50, 50,"aaaa","game/add%s.png") {
			public void OnTouchDown() {
				YMAD.openOfferswall();
			}
		};
		UG2.addSubView(jifenButton);}
		
	}
	
	/**
	 * Counter label of the current play screen. It is null until the first startGame, which is why
	 * AddLight checks it.
	 */
	ULabel lightNum;
	/**
	 * Works only in STATE_GAME_PLAY. A light is consumed and the state moves to
	 * STATE_GAME_LIGHT_TOUCH. With none left the shop opens instead.
	 */
	private void useAlight() {
		// Light use is only honoured in STATE_GAME_PLAY, so taps during a light-touch or any other
		// state do nothing.
		if (Gamemanager.currentGamestate == Gamemanager.STATE_GAME_PLAY) {
			if (Data.getLightNum() > 0) {
				Data.useALight();
				lightNum.setText("x" + Data.getLightNum());
				Gamemanager.getGamemanager().changeState(Gamemanager.STATE_GAME_LIGHT_TOUCH);
			} 
			else {
						showBuyLightUI();
				}
		}
	}
	
	/**
	 * Adds m lights, refreshes the counter if a play screen exists, and saves. Any exception is
	 * printed and swallowed, so the in-memory count may already be raised when saving fails.
	 */
	public void AddLight(int m) {

		try {
			Data.addLight(m);
			if (lightNum != null)
				lightNum.setText("x" + Data.getLightNum());
			Data.saveGameData();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Win screen. It raises Data.level on every win, replays included, and marks the level done at
	 * index level-1 (level 1 sets index 0). It saves before building the menu, replay and next
	 * buttons. Packs other than 0 may then show an ad.
	 */
	public void showWinUI() {
		uiManager.deleteAllGroup();
		Data.level++;
		Data.gameLevelData[lastPackId][gameLevelData.level - 1] = 1;
		Data.saveGameData();
		UView winView = new UView();
		winView.setID("gamewin");
		
		// Rebuilds the list, then moves it by LevelListScrolloff, the offset saved by startGame,
		// so the finished row is back near view.
		winView.addSubView(new UButton(50, 620, 60, 63, "back","game/mainmenu%s.png") {
				public void OnTouchDown() {
					showLevelList(lastPackId);
					levelList.subViewMove(0, LevelListScrolloff);
					playButtonSound();
				}
			});
		
		winView.addSubView(new UButton(150, 620, 60, 63, "back","game/restart%s.png") {
			public void OnTouchDown() {
				startGame(gameLevelData.level,gameLevelData.gridData);
				playButtonSound();
				}
		});
	
		// Level numbers start at 1 and ids at 0, so getLevelDataByid(level) returns the following
		// level: after level 3 it loads id 3, level 4. After the last level it opens the level
		// list if any level in the pack is still unfinished, and the pack list otherwise.
		winView.addSubView(new UButton(260, 620, 152, 63, "back","game/next%s.png") {
			public void OnTouchDown() {
				LevelDataManager myleveldatamanager = LevelManager
						.getInstance().getLevelDataManager(lastPackId);
				if (gameLevelData.level < myleveldatamanager.numLevels) {
					gameLevelData = myleveldatamanager
							.getLevelDataByid(gameLevelData.level);
				
					startGame(gameLevelData.level,
							gameLevelData.gridData);
				} else {
					boolean isUnfinished = false;
					for (int i = 0; i < Data.gameLevelData[lastPackId].length; i++) {
						if (Data.gameLevelData[lastPackId][i] == 0) {
							isUnfinished = true;
							break;
						}
					}
					if (isUnfinished) {
						showLevelList(lastPackId);
					} else
						showPackList();
				}
				playButtonSound();
				}
			});
		uiManager.addGroup(winView);
		
		// Outside pack 0, nextInt(10) > 5 holds for 6 to 9, so an ad shows four times in ten.
		if(YMAD.isShowAD&&lastPackId>0)
		{
			 Random random=new Random();
			int numI = random.nextInt(10);
			if(numI>5){
			YMAD.showads();
			}
		}
	}

	/**
	 * Restarts whatever gameLevelData holds; it does not advance to another level itself.
	 */
	public void goNextLevel() {

		startGame(gameLevelData.level,gameLevelData.gridData);
	}

	/**
	 * Pauses before anything else, so a re-shown overlay and a new one both freeze play. The group
	 * is found again only until a screen change deletes all groups; after that it is rebuilt.
	 */
	public void showPauseUI() {
		Gamemanager.getGamemanager().isPause = true;
		
		UView tempview = uiManager.getGroupByID("pause");
		if (tempview != null) {
			tempview.setIsShow(true);
			return;
		}
		
		UView pauseView = new UView();
		pauseView.setID("pause");
		pauseView.addSubView(new UImage("game/qita54_6.png",-10 , -10, 500, 900));
		pauseView.addSubView(new UButton(-10, -10, 500, 900));
		
		
		UGroup UG2=new UGroup(40,220, 400, 360, 0xffcccccc,10);
		pauseView.addSubView(UG2);
		UG2=new UGroup(40,220, 400, 350, 0xfffffaf0,10);
		pauseView.addSubView(UG2);
		
		ULabel label_1 = new ULabel(240, 265, "暂停");
		label_1.setTextSize(40);
		label_1.setTextAlign(Paint.Align.CENTER);
		label_1.setBoldText(true);
		label_1.setColor(0xff000000);
		pauseView.addSubView(label_1);
		
		// Returns to the level list at the saved scroll offset and stops the game music.
		UButton levellistbut=new UButton(76, 370, 55, 57, "levellist","game/mainmenu%s.png") {
			public void OnTouchDown() {
				showLevelList(lastPackId);
				levelList.subViewMove(0, LevelListScrolloff);
				playButtonSound();
				SoundManager.StopBackgroundMusic();
				playMainBackSound();
				}
		};
		pauseView.addSubView(levellistbut);
		
		UButton settbut=new UButton(167, 370, 55, 57, "setting","game/setting%s.png") {
			public void OnTouchDown() {
				showSettingUI();
				playButtonSound();
				}
		};
		pauseView.addSubView(settbut);
		
		// Hides the overlay first, then startGame clears all groups and rebuilds play.
		UButton restartbut=new UButton(258, 370, 55, 57, "re","game/restart%s.png") {
			public void OnTouchDown() {
				uiManager.getGroupByID("pause").setIsShow(false);
				startGame(gameLevelData.level,gameLevelData.gridData);
				playButtonSound();
				}
		};
		pauseView.addSubView(restartbut);
		
		UButton helpbut=new UButton(349, 370, 55, 57, "help","game/wenhao%s.png") {
			public void OnTouchDown() {
				
				showHelpUI();
				playButtonSound();
				}
		};
		pauseView.addSubView(helpbut);
		
		// Hides the overlay and clears isPause, the same steps the back key takes when the game is
		// paused.
		UButton continueButton=new UButton(175, 480, 130, 60, "continue","game/green%s.png") {
			public void OnTouchDown() {
				uiManager.getGroupByID("pause").setIsShow(false);
				Gamemanager.getGamemanager().isPause = false;
				playButtonSound();
				}
		};
		pauseView.addSubView(continueButton);
		
		ULabel label_2 = new ULabel(240, 505, "继续");
		label_2.setTextSize(25);
		label_2.setBoldText(true);
		label_2.setTextAlign(Paint.Align.CENTER);
		label_2.setColor(0xff218868);
		pauseView.addSubView(label_2);
		
		uiManager.addGroup(pauseView);
	}

	/**
	 * Back-key handling; true means the key was consumed. Outside STATE_GAME_NULL it pauses a
	 * running game. When paused, it closes settings if settings is the top group, and otherwise
	 * hides the pause overlay and resumes. In menus the level list goes back to packs and packs go
	 * back to the main menu. Anything else, or an exception, returns false so the caller handles
	 * the key.
	 */
	public boolean keyBackLogic() {
		try {
			// STATE_GAME_NULL is set by the pack and level lists. Any other state is treated as
			// in-game.
			if (Gamemanager.currentGamestate != Gamemanager.STATE_GAME_NULL) {
				if (!Gamemanager.getGamemanager().isPause) {
					showPauseUI();
				} else 
				if(uiManager.getTopGroup().getID().equals("setting"))
				{
					uiManager.getGroupByID("setting").setIsShow(false);
				}
				else
				{
					UView view = uiManager.getGroupByID("pause");
					if (view != null) {
						view.setIsShow(false);
					}
					Gamemanager.getGamemanager().isPause = false;
				}
				return true;
			}
			UView topView = uiManager.getTopGroup();
			if (topView.getID().equals("LevelList")) {
				showPackList();
				return true;
			}
			if (topView.getID().equals("pack")) {
				showGameMain();
				return true;
			}
			return false;

		} catch (Exception e) {

			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Settings overlay with toggles for background music and effects. The check images are loaded
	 * once, and an existing group is re-shown instead of rebuilt.
	 */
	public void showSettingUI() {
		if (choiceOn == null) {
			choiceOn = Tool.getImageFromAssetsFile("game/choice_on.png");
			choiceOFF = Tool.getImageFromAssetsFile("game/choice_off.png");
		}
		UView settingView = uiManager.getGroupByID("setting");
		if (settingView != null) {
			settingView.setIsShow(true);
			return;
		}
		settingView = new UView();
		settingView.setID("setting");

		settingView.addSubView(new UGroup(0, 0, 480, 1000, 0xfff2f2f2, 0));
		settingView.addSubView(new UButton(0,0,480,1000));
		settingView.addSubView(new UButton(10, 10, 60, 63, "back","game/back%s.png") {
			public void OnTouchDown() {
				uiManager.getGroupByID("setting").setIsShow(false);
				playButtonSound();
				}
		});
		

		 ULabel label_1 = new ULabel(280,  300, "背景音乐:");
		 label_1.setTextAlign(Paint.Align.RIGHT);
		 label_1.setTextSize(30);
		 label_1.setColor(0xff008b8b);
		 settingView.addSubView(label_1);

		// Toggle: a positive volume goes to 0, otherwise to 1.0. Turning music on calls the menu
		// or game music hook, chosen by whether the state is STATE_GAME_NULL.
		UButton backgroundMusicButton = new UButton(290,  275, 49,  52) {
			public void OnTouchDown() {

				if (SoundManager.GetBackgroundMusicVolume() > 0) {

					SoundManager.SetBackgroundMusicVolume(0);
					setBitmap(choiceOFF);

				} else {
					SoundManager.SetBackgroundMusicVolume(1.0f);
					setBitmap(choiceOn);

					if (Gamemanager.currentGamestate == Gamemanager.STATE_GAME_NULL) {
						playMainBackSound();
					} else {
						playGameBackSound();
					}
				}
				playButtonSound();
			}
		};
		// The initial image mirrors the current volume, so the box matches the setting when the
		// overlay is built.
		if (SoundManager.GetBackgroundMusicVolume() > 0)
		 backgroundMusicButton.setBitmap(choiceOn);
		else
		 backgroundMusicButton.setBitmap(choiceOFF);

		settingView.addSubView(backgroundMusicButton);

		 ULabel label = new ULabel(280, 400, "音效:");
		 label.setTextAlign(Paint.Align.RIGHT);
		 label.setTextSize(30);
		 label.setColor(0xff008b8b);
		 settingView.addSubView(label);
		
		UButton soundButton = new UButton(290, 375, 49, 52) {
			public void OnTouchDown() {
				if (SoundManager.GetEffectVolume() > 0) {
					SoundManager.SetEffectVolume(0);
					setBitmap(choiceOFF);
				} else {
					SoundManager.SetEffectVolume(1.0f);
					setBitmap(choiceOn);
				}
				playButtonSound();
			}
		};
		if (SoundManager.GetEffectVolume() > 0)
		soundButton.setBitmap(choiceOn);
		else
		soundButton.setBitmap(choiceOFF);
		settingView.addSubView(soundButton);



		uiManager.addGroup(settingView);
	}

	/**
	 * Loads the click effect by path and plays it once (loop false) on every button tap.
	 */
	public void playButtonSound() {
		int soundId = SoundManager.LoadSoundEffect("sound/button1.mp3");
		SoundManager.PlayEffect(soundId, false); 
	}

	public void deleteAllUI() {
		uiManager.deleteAllGroup();
	}

	
	/**
	 * Tutorial overlay: a two-frame pointing animation, a speech bubble, the text label, and a
	 * full-screen button that advances pages. It sets Gamemanager.helpIndex to 0, then shows page
	 * 0 right away. A new group is added on each call.
	 */
	private void showStepHelp(){
		Gamemanager.helpIndex = 0;
		UView helpView = new UView();
		helpView.setID("stephelp");
		
		UImage helpbitmap = new UImage("game/help/animation1.png", 0, 0,
				50, 50);
		UImage helpbitmap2 = new UImage("game/help/animation2.png", 0, 0,
				50, 50);
		Vector<UImage> vector = new Vector<UImage>();
		vector.add(helpbitmap);
		vector.add(helpbitmap2);
		helpView.addSubView(new UAnimation(15, 580, vector));
		
		UImage bgImage = new UImage("game/help/helpbg.png", 70,
				565, 400, 90);
		helpView.addSubView(bgImage);
		
		// y = 900 - 70 - 250 + 30 = 610, inside the bubble drawn at y 565 to 655.
		stepHelpLabel = new ULabel(100,900-70-250+30, "");
		stepHelpLabel.setTextSize(24);
		stepHelpLabel.setColor(0xffb03060);
		stepHelpLabel.setTextAlign(Paint.Align.LEFT);
		helpView.addSubView(stepHelpLabel);
		
		helpView.addSubView(new UButton(0,0,480,900){
			public void OnTouchDown() {				
				nextStepHelp();
			}
		});
		
		uiManager.addGroup(helpView);
		stepHelpIndex = 0;
		nextStepHelp();  
	}
	
	/**
	 * Shows the tutorial page for the current level (1 to 5) and stepHelpIndex. Some pages set
	 * Gamemanager.helpIndex to a code whose tens digit is the level (11–14, 21–23, 31, 41–43).
	 * Some write demonstration values into Gamemanager.playData and call refreshMap, which needs
	 * grids of at least 5x5. Past the last page it clears the code and hides the overlay. Levels
	 * above 5 hide it on the first call.
	 */
	private void nextStepHelp(){
		if (lastPackId == 0) {
			stepHelpLabel.setTextSize(23);
			if (gameLevelData.level == 1) {

				if (stepHelpIndex == 0)
					stepHelpLabel.setText("你好！欢迎光临 像素拼图");
				else if (stepHelpIndex == 1)
					stepHelpLabel.setText("游戏目标是找出秘密图片");
				
				 else if (stepHelpIndex == 2)
				 {
					 stepHelpLabel.setText("线索是左边和上方的数字");
				 }
				 else if (stepHelpIndex == 3)
				 {
					 stepHelpLabel.setTextSize(20);
					 stepHelpLabel.setText("左边表示当前行有几个连续方块要填充");
					 Gamemanager.helpIndex = 11;
				 }
				 else if (stepHelpIndex == 4)
				 {
					 stepHelpLabel.setTextSize(20);
					 Gamemanager.helpIndex = 12;
					 stepHelpLabel.setText("上边表示当前列有几个连续方块要填充");
				 }
				 else if (stepHelpIndex == 5)
				 {
					 Gamemanager.helpIndex = 13;
					 stepHelpLabel.setText("不知道3如何填充");
				 }
				 else if (stepHelpIndex == 6)
				 {
					 Gamemanager.helpIndex = 14;
					 stepHelpLabel.setText("但是我们可以先从大的数字开始");				 
				 }
				 else
				 {
					 Gamemanager.helpIndex = 0;
					 uiManager.getGroupByID("stephelp").setIsShow(false);
				 }
			}
			else if (gameLevelData.level == 2) {

				if (stepHelpIndex == 0)
					stepHelpLabel.setText("通常我们从大的数字开始");
				else if (stepHelpIndex == 1){
					// Writes 1 into cells [0..4][2] before showing the matching text.
					for (int i = 0; i < 5; i++) 
						Gamemanager.getGamemanager().playData[i][2] = 1;
					Gamemanager.getGamemanager().refreshMap();	
					Gamemanager.helpIndex = 21;
					stepHelpLabel.setText("让我们从数字5开始吧");
				}
				
				 else if (stepHelpIndex == 2)
				 {
					 Gamemanager.helpIndex = 22;
					 stepHelpLabel.setTextSize(20);
					 stepHelpLabel.setText("如果提示数字变暗，表示条件满足");
				 }
				 else if (stepHelpIndex == 3)
				 {		
					 Gamemanager.helpIndex = 0;
					 stepHelpLabel.setTextSize(20);
					 // Writes 2 into the other four cells of row 0 to go with the X-button page.
					 Gamemanager.getGamemanager().playData[0][0] = 2;
					 Gamemanager.getGamemanager().playData[0][1] = 2;
					 Gamemanager.getGamemanager().playData[0][3] = 2;
					 Gamemanager.getGamemanager().playData[0][4] = 2;
					 Gamemanager.getGamemanager().refreshMap();	
					 stepHelpLabel.setText("可以用X按钮排除不用的方格");
				 }
				 
				 else if (stepHelpIndex == 4)
				 {
					 Gamemanager.helpIndex = 23;
					 for (int i = 1; i < 5; i++) 
							Gamemanager.getGamemanager().playData[i][1] = 1;
					 Gamemanager.getGamemanager().refreshMap();				
					 stepHelpLabel.setText("这样可以知道4如何填充了");
				 
				 }
				 else if (stepHelpIndex == 5)
				 {				
					 Gamemanager.helpIndex = 0;
					 stepHelpLabel.setText("继续找出迷图吧");				 
				 }
				 else
				 {
					 Gamemanager.helpIndex = 0;
					 uiManager.getGroupByID("stephelp").setIsShow(false);
				 }
			} else if (gameLevelData.level == 3) {

				if (stepHelpIndex == 0)
					stepHelpLabel.setText("同一行的数字可能是多个");
				else if (stepHelpIndex == 1){
					Gamemanager.helpIndex = 31;
					// Fills row 4 with 1, then sets its middle cell [4][2] to 2, giving two runs
					// of two.
					for (int i = 0; i < 5; i++) 
						Gamemanager.getGamemanager().playData[4][i] = 1;
					Gamemanager.getGamemanager().playData[4][2] = 2;	
					Gamemanager.getGamemanager().refreshMap();	
					stepHelpLabel.setText("例如 2  2 的意思是要这样填充");
				}
				 else
				 {
					 Gamemanager.helpIndex = 0;
					 uiManager.getGroupByID("stephelp").setIsShow(false);
				 }
			}
			else if (gameLevelData.level == 4) {

				if (stepHelpIndex == 0)
					stepHelpLabel.setText("这一关没有简单的行列");
				else if (stepHelpIndex == 1){
					stepHelpLabel.setText("从大的数字开始寻找");
				}
				
				 else if (stepHelpIndex == 2)
				 {
					 Gamemanager.helpIndex = 41;
					 Gamemanager.getGamemanager().playData[1][0] = 1;
					 Gamemanager.getGamemanager().playData[2][0] = 1;
					 Gamemanager.getGamemanager().playData[3][0] = 1;
					 Gamemanager.getGamemanager().refreshMap();
					 stepHelpLabel.setText("这一列有两种可能");
				 }
				 else if (stepHelpIndex == 3)
				 {
					 Gamemanager.helpIndex = 42;
					 stepHelpLabel.setText("但是可以确定这三个位置");
				 }
				 else if (stepHelpIndex == 4)
				 {
					 Gamemanager.helpIndex = 0;
					 stepHelpLabel.setText("现在某些行变得简单了");
				 }
				 
				 else if (stepHelpIndex == 5)
				 {
					 Gamemanager.helpIndex = 43;
					 for (int i = 0; i < 4; i++)
						 Gamemanager.getGamemanager().playData[2][i] = 1;
					 Gamemanager.getGamemanager().playData[2][4] = 2;
					 Gamemanager.getGamemanager().refreshMap();
					 stepHelpLabel.setText("例如这一行只有一种可能");
				 }
				 else if (stepHelpIndex == 6)
				 {
					 Gamemanager.helpIndex = 0;
					 stepHelpLabel.setText("继续完成其他行列");
				 }
				 else
				 {
					 Gamemanager.helpIndex = 0;
					 uiManager.getGroupByID("stephelp").setIsShow(false);
				 }
			}
			else if (gameLevelData.level == 5) {

				if (stepHelpIndex == 0)
					stepHelpLabel.setText("每一关只有一个正确的答案");
				else if (stepHelpIndex == 1){
					stepHelpLabel.setText("如果太难可以使用提示道具");
				}
				else if (stepHelpIndex == 2)
				{
					stepHelpLabel.setText("将随机显示出一行或一列");
				}
				else if (stepHelpIndex == 3)
				{
					stepHelpLabel.setText("尝试一下这个神奇的道具吧");
				}
				else
				{
					// Enters STATE_GAME_LIGHT_TOUCH as useAlight does, but without consuming a light.
					Gamemanager.getGamemanager().changeState(Gamemanager.STATE_GAME_LIGHT_TOUCH);
					uiManager.getGroupByID("stephelp").setIsShow(false);
				}
			} 
			else  
				uiManager.getGroupByID("stephelp").setIsShow(false);
			}
		// Incremented after the page is shown, so showStepHelp's first call shows page 0 and each
		// tap moves one page on.
		stepHelpIndex++;
		
	}
	ULabel stepHelpLabel;

	/**
	 * These assume startGame has created the buttons; the fields are null before the first play
	 * screen.
	 */
	private void setXButtonNormal() {
		xbutton.setBitmapNormal();

	}

	private void setPenButtonNormal() {
		penbutton.setBitmapNormal();

	}

	private void setPenButtonOn() {
		penbutton.setBitmapOn();
	}

	public void onDraw(Canvas canvas) { // 绘制
		uiManager.Draw(canvas);
	}

	public void onUpdate(int delta) {
		// 更新游戏状态
		uiManager.onUpdate(delta);
		// Checked on each tick: the first update after showLogo sets gameIndex to 1, ends the logo
		// phase and opens the main menu.
		if (islogo) {
			gameIndex++;
			if (gameIndex > 0) {
				islogo = false;
				showGameMain();
			}
		}

	}

	/**
	 * Touches go to the UIManager's groups. The result says whether they were consumed.
	 */
	public boolean onTouchEvent(MotionEvent event){
		return uiManager.onTouchEvent(event);
	} 

}
