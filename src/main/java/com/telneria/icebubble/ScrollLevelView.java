/*
 * Builds a vertical strip of level tiles, one per level up to Settings.SpeNums.max_level. init
 * fixes the tile width and row height from the locked image. The constructor then walks the levels
 * from last to first and hands each tile to add, which stacks it one row higher. Reached levels
 * get a clickable tile with number, stars and score that opens a GameScreen; the rest get a bare
 * locked image.
 */
package com.telneria.icebubble;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ScrollLevelView extends Group {
	float elementHeight;
	float width, height;
	int column;
	/**
	 * Distance from the top of the strip down to the bottom edge of the current level's tile; e.g.
	 * with 150 levels and current level 0, column is 149 when it is set, giving 1 * elementHeight.
	 */
	float currentY;

	public ScrollLevelView(final MapScreen mapScreen) {
		init();
		int current_level = Utilities.info.x_active_count;

		// Counting down means the last level is added first at y = 0, so level 1 ends up in the
		// top row.
		for (int levelIndex = Settings.SpeNums.max_level - 1; levelIndex >= 0; levelIndex--) {
			if (levelIndex <= current_level) {
				Group group = new Group();
				Image levelbg = new Image(Assets.music[0]);
				group.setSize(levelbg.getWidth(), levelbg.getHeight());
				group.addActor(levelbg);

				final ImageFont levelLabel = new ImageFont(Assets.levelHash, 2, 2, 0.7f);
				levelLabel.setText("" + (levelIndex + 1));
				levelLabel.setPosition((25f * Settings.RATE + (75f * Settings.RATE - levelLabel.getWidth()) / 2), 40f * Settings.RATE);
				group.addActor(levelLabel);

				int starNum = Utilities.info.getStarsInLevel(levelIndex);
				for (int k = 0; k < 3; k++) {
					Image star;
					// The first starNum slots get the filled star image and the rest the empty
					// one, placed 40 units apart.
					if (k < starNum) {
						star = new Image(Assets.littlestar[0]);
					} else {
						star = new Image(Assets.littlestar[1]);
					}

					star.setPosition((255 + k * 40) * Settings.RATE, 40f * Settings.RATE);
					group.addActor(star);
				}
				ImageFont scoreLabel = new ImageFont(Assets.propcostHash, 8, 16, 0.8f);
				scoreLabel.setText("" + Utilities.info.getScoreInLevel(levelIndex));
				scoreLabel.setPosition((125f * Settings.RATE + (110f * Settings.RATE - scoreLabel.getWidth()) / 2),
						30 * Settings.RATE);
				group.addActor(scoreLabel);

				final int level = levelIndex;
				group.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Scaling about the centre makes the pulse grow evenly; the screen switch
						// runs only after both 0.1 s scale steps, and returning true ends that
						// action after one run.
						Utilities.setCenterOrigin(group);
						group.addAction(new SequenceAction(Actions.scaleBy(0.1f, 0.1f, 0.1f), Actions.scaleBy(-0.1f, -0.1f, 0.1f),
								new Action() {
									@Override
									public boolean act(float delta) {
										Utilities.playSound(Assets.sound_select);
										mapScreen.mGame.setScreen(new GameScreen(mapScreen.mGame, level));
										return true;
									}
								}));
					}
				});

				if (levelIndex == current_level) {
					currentY = (Settings.SpeNums.max_level - column) * elementHeight;
				}
				add(group);
			} else {
				Group group = new Group();
				Image levelbg = new Image(Assets.music[1]);
				group.setSize(levelbg.getWidth(), levelbg.getHeight());
				group.addActor(levelbg);
				add(group);
			}
		}

	}

	public void init() {
		Image levelbg = new Image(Assets.music[1]);
		width = levelbg.getWidth();
		elementHeight = levelbg.getHeight();
		this.setWidth(width);
	}

	public void add(Actor actor) {
		// column is read before it is incremented, so the first tile lands at y = 0 and each later
		// one sits one elementHeight higher.
		actor.setPosition((Settings.WIDTH - width) / 2, (column) * elementHeight);
		addActor(actor);
		column++;
		setHeight(column * elementHeight);
	}
}
