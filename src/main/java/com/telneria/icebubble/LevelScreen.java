/*
 * Builds a level-select screen: a background, a horizontally paged scroll pane whose pages each
 * hold up to sixteen level buttons in a four-by-four grid, a row of page-indicator dots, a back
 * button and a total-star counter. show() rebuilds the whole stage each time and hide() disposes
 * it, so no actor outlives one visit. PagedScrollPane snaps to the nearest page once a pan, drag
 * or fling ends, and each frame it tells the Indicator which page is in view. Unlocked buttons
 * play a short scale pulse and then switch to GameScreen for their level, while the back button
 * and the back key return to MenuScreen.
 */
package com.telneria.icebubble;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class LevelScreen implements Screen {
	MyGameStage stage;
	/**
	 * -1 means there is no level to return to, so show() leaves the pane on the first page.
	 */
	int lastLevel = -1;
	boolean isShowStart = false;
	Game mGame;
	public LevelScreen(Game g, int lastLev, boolean flag) {
		mGame = g;
		lastLevel = lastLev;
		isShowStart = flag;
	}	
	public LevelScreen(Game g)
	{
		this(g, -1, false);
	}
	
	public LevelScreen(Game g, int lastLev) {
		this(g, lastLev, false); 
	}
	@Override
	public void render(float delta) {
		stage.act();
		// A button's action may switch screens inside act(), and hide() then disposes this stage.
		if (mGame.getScreen() == this)
			stage.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		IceBubble.myRequestHandler.gameResume();
		stage = new MyGameStage(Settings.WIDTH, Settings.HEIGH, false);
		stage.addActor(new Image(Assets.level_bg));
		stage.addActor(new Image(Assets.zhezhao));
		PagedScrollPane scrollPane = new PagedScrollPane();
		scrollPane.setupOverscroll(200, 2000, 2000);
		// Each page holds sixteen levels and the last one takes the remainder; with a max_level of
		// 50 the pages would cover 0–15, 16–31, 32–47 and 48–49.
		for(int i = 0;i < Settings.SpeNums.max_level; i += 16) {
			int end = i+16 > Settings.SpeNums.max_level? Settings.SpeNums.max_level:i+16;
			scrollPane.addPage(new Page(mGame, i,end));	
		}
		scrollPane.setup();
		scrollPane.setSize(Settings.WIDTH, 600);
		scrollPane.setScrollSpeedRate(2f);
		scrollPane.setFlingTime(0.2f);
		scrollPane.setFlingStopTime(0.1f);
		scrollPane.setY(110);
		stage.addActor(scrollPane);
		// Created after all pages are added, so it gets one dot per page.
		Indicator indicator = new Indicator(scrollPane.childrenCount);
		scrollPane.setIndicator(indicator);
		Utilities.setScreenCenter(indicator);
		// This is the float overload inherited from Actor, which centers the dots horizontally;
		// the int setPosition on Indicator only selects the active dot.
		indicator.setPosition((Settings.WIDTH-indicator.getWidth())/2f, 80);
		stage.addActor(indicator);
		Gdx.input.setInputProcessor(stage);
		MyImageButton btn_back = new MyImageButton(Assets.btn_back);
		btn_back.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				mGame.setScreen(new MenuScreen(mGame));
				return true;
			}
		});
		stage.setMyKeyAction(new MyGameStage.MyKeyAction() {
			@Override
			public void keyDownAction(int keyCode) {
				if (keyCode == Keys.BACK) {
					mGame.setScreen(new MenuScreen(mGame));
				}
			}
		});
		btn_back.setPosition(0, 700);
		stage.addActor(btn_back);
		ImageFont totalStar = new ImageFont(Assets.totalHash, 8, 8, 0.6f);
		totalStar.setText(Utilities.info.getTotalStar()+"/"+450);
		Image bigStar = new Image(Assets.totalStar);
		totalStar.setPosition(200, 720);
		bigStar.setPosition(totalStar.getRight(), totalStar.getY());
		stage.addActor(totalStar);
		stage.addActor(bigStar);
		// Validating first lays out the pane, so its scroll limits reflect all pages before the
		// offset below is set.
		scrollPane.validate();
		if (lastLevel != -1) {
			// Scrolls straight to the page that holds the returned level; for lastLevel 37 that is
			// page 2 and an offset of 960, and updateVisualScroll jumps there without easing.
			int pages = lastLevel/16;
			scrollPane.setScrollX(pages*480);
			scrollPane.updateVisualScroll();
		}
	}

	
	@Override
	public void hide() {
		// Disposing here means the stage is only valid between show() and hide(); render() relies
		// on its screen check for that.
		dispose();
	}

	@Override
	public void pause() {
		Utilities.stopMusic(Assets.music_bgmain);
	}

	@Override
	public void resume() {
		Utilities.playBgMusic(Assets.music_bgmain);
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
	/**
	 * One page of the pane: a group of LevelButtons placed in a four-by-four grid of slots inside
	 * the side margins.
	 */
	class Page extends Group  {
		final int pageWidth = Settings.WIDTH;
		static final int pageHeight = 600;
		final int horizontal_margin = 20;
		static final int xCount = 4;
		static final int yCount = 4;
		int slotWidth;
		int slotHeight;
		Game mGame;
		public Page (Game g, int start, int end){
			mGame = g;
			setSize(pageWidth, pageHeight);
			// Each slot is a quarter of the width inside the margins and a quarter of the 600
			// height, so slotHeight is 150.
			slotWidth = (pageWidth - 2*horizontal_margin)/xCount;
			slotHeight = pageHeight/yCount;
			setup(start, end);
		}
		public void setup(int start, int end ) {
			for(int i = start; i < end; i++) {
				// Row and column come from the global level index, so a start that is a multiple
				// of sixteen maps to the top-left slot. Level 21 lands in column 1, row 1, at y =
				// 600 - 2*150 + 30 = 330, and row 0 is the top because y grows upward.
				int y = (i/xCount)%yCount;
				int x = i%xCount;
				LevelButton levelButton = new LevelButton(i);
				// The button is centered horizontally within its slot.
				levelButton.setPosition(x*slotWidth+horizontal_margin+(slotWidth-levelButton.getWidth())/2, 
						pageHeight-(y+1)*slotHeight+30);
				addActor(levelButton);
			}
		}
		public class LevelButton extends Group{
			int mLevel;
			public LevelButton (int level) {
				final Image button;
				// A level is open while its index is at most x_active_count, so the level whose
				// index equals that count is the newest unlocked one.
				boolean isLocked = Utilities.info.x_active_count < level;
				button = new Image(Assets.btn_level[isLocked?1:0]);
				Utilities.setCenterOrigin(button);
				setSize(button.getWidth(), button.getHeight());
				addActor (button);
				ImageFont levelFont = new ImageFont( Assets.levelHash, 2, 2, 0.7f);
				levelFont.setText((level+1)+"");
				levelFont.setTouchable(Touchable.disabled);
				levelFont.setPosition((getWidth()-levelFont.getWidth())/2-10, 35);
				addActor(levelFont);
				// levs needs an entry for every index up to max_level - 1.
				int starNum = Utilities.info.levs[level].starNum;
				// There are always three star images: the first starNum use the filled frame and
				// the rest the empty one, overlapped by shortening the step by 12.
				for (int i = 0; i < 3; i++) {
					Image star;
					if (i < starNum) {
						star = new Image(Assets.littlestar[0]);
					} else {
						star = new Image(Assets.littlestar[1]);
					}
					star.setPosition( i*(star.getWidth()-12)+7, -15);
					addActor(star);
				}
				// Locked buttons get no listener, so tapping them does nothing.
				if (!isLocked) {
					addListener(new ClickListener() {
						public void clicked(InputEvent event, float x, float y) {
							// The level switch runs as the last step of the sequence, after the
							// 0.1 s grow and the 0.1 s shrink have finished.
							button.addAction(Actions.sequence(Actions.scaleBy(
									0.1f, 0.1f ,0.1f, Interpolation.sine),
									Actions.scaleBy(-0.1f, -0.1f ,0.1f, Interpolation.sine),
									new Action() {
										
										@Override
										public boolean act(float delta) {
											Utilities.playSound(Assets.sound_menu);
											// Detaching input stops further taps from starting a
											// second screen switch before the new screen takes
											// over.
											Gdx.input.setInputProcessor(null);
											mGame.setScreen(new GameScreen(mGame, level));
											return true;
										}
									}));
							
						}
					});
				}
				
			}
		}	
	}
	
	/**
	 * A scroll pane whose widget is one wide group, with pages placed side by side at multiples of
	 * Settings.WIDTH.
	 */
	class PagedScrollPane extends MyScrollPane {
		private boolean wasPanDragFling = false;
		private int childrenCount = 0;
		private Group container = new Group();
		private Indicator mIndicator;
		public PagedScrollPane () {
			super(null);
		}
		public void setIndicator(Indicator indicator) {
			mIndicator = indicator;
		} 
		public void setup() {
			// Attaches the shared container as the scrolled widget; pages added before or after
			// this call all live in it.
			setWidget(container);
		}
		public void addPages(Actor ...pages) {
			for (int i = 0; i < pages.length; i++){
				addPage(pages[i]);
			}
		}
		public void addPage(Actor page) {
			// Each page goes right after the previous one, and the container is resized to hold
			// them all, taking the height of the latest page.
			page.setX(childrenCount*Settings.WIDTH);
			childrenCount++;
			container.addActor(page);
			container.setSize(childrenCount*Settings.WIDTH, page.getHeight());
		}
		@Override
		public void act(float delta) {
			super.act(delta);
			if (mIndicator != null)
				mIndicator.setPosition(getIndex());
			
			// wasPanDragFling is set on any frame with movement and cleared on the first still
			// frame, so scrollToPage runs once per gesture, after everything stops.
			if(wasPanDragFling && !isPanning() && !isDragging()&&!isFlinging()) {
				wasPanDragFling = false;
				scrollToPage();
			} else if (isPanning() || isDragging() ||isFlinging()) {
				wasPanDragFling = true;
			}
		}
		
		public int getIndex() {
			float scrollX = getScrollX();
			float maxX = getMaxX();
			// Clamping keeps overscroll past either end from picking a page outside the range.
			scrollX = MathUtils.clamp(scrollX, 0, maxX);
			if (childrenCount > 0) {
			
				for (int i = 0; i < childrenCount; i++)
				{
					// A page stays current until the offset passes its midpoint; with a width of
					// 480, an offset of 700 fails 700 < 240 and passes 700 < 720, giving page 1.
					if (scrollX < i*Settings.WIDTH + Settings.WIDTH*0.5) {
						return i;
					}
				}
			   
			}
			// Page 0 is returned when there are no pages or when no midpoint lies past the offset.
			return 0;
 		}
		
		// Snaps the scroll position to the page nearest to the current offset.
		private void scrollToPage() {
			float scrollX = getScrollX();
			float maxX = getMaxX();
			// Nothing is snapped while the offset sits at or past either end.
			if(scrollX >= maxX || scrollX <= 0) return;
			Array<Actor> pages = container.getChildren();
			float pageX = 0;
			if (pages.size > 0) {
				// pageX ends as the left edge of the first page whose midpoint lies past the
				// offset, or of the last page if none does, so the offset snaps to the nearer page
				// boundary.
				for(Actor a: pages) {
					pageX = a.getX();
					float pageWidth = a.getWidth();
					if (scrollX < pageX + pageWidth*0.5) {
						break;
					}
				}
				setScrollX(pageX);
				
			
			}
		}
	}
	/**
	 * A row of dot images, one per page, that marks the current page by swapping in the active
	 * texture.
	 */
	class Indicator extends Group
	{
		final int space = 0;
		int current = 0;
		ArrayList <Image> dots = new ArrayList<Image>();
		TextureRegion inactived; 
		TextureRegion actived;
		public Indicator(int count) {
			inactived = new TextureRegion(Assets.select[0]);
			actived = new TextureRegion( Assets.select[1]);
			// Dots are laid out left to right with no gap because space is 0, so the group is
			// count dot-widths wide.
			setSize((inactived.getRegionWidth()+space)*count, inactived.getRegionHeight());
			for (int i = 0; i < count; i++) {
				Image image;
				// Only dot 0 starts active, matching the initial value of current.
				if (i == current) 
				{
					image = new Image(actived);
				} else {
					image = new Image(inactived);
				}
				image.setX((inactived.getRegionWidth()+space)*i);
				dots.add(image);
				addActor(image);
			}
		}
		public void setPosition(int index) {
			// Only the old and new dots are touched, and only when the page changes; index must be
			// below the dot count or get() throws.
			if (index != current) {
				dots.get(current).setDrawable(new TextureRegionDrawable(inactived));
				current = index;
				dots.get(current).setDrawable(new TextureRegionDrawable(actived));
			}
		}
	}
}
