/*
 * Lists the games in a two-column MoreGamesView and opens LevelActivity when a game of one of four
 * types is tapped. onCreate wires the tap listener and loads the games from GameRepository.
 * onResume rewrites the gold label from GoldManager every time the screen comes back to the front.
 */
package com.brivovel.tiwang.players.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrivel.pub.inject.ViewInject;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.user.account.GoldManager;
import com.brivovel.tiwang.repository.game.GameRepository;
import com.brivovel.tiwang.players.view.MoreGamesView;
import com.brivovel.tiwang.players.view.helper.GameItem;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class GameListActivity extends MyParentActivity {

	@ViewInject(R.id.lv_other_game)
	MoreGamesView moreGamesView;

	@ViewInject(R.id.tv_gold)
	AutofitTextView goldTextView;

	List<GameItem> gameList = new ArrayList<GameItem>();

	private void loadGames() {
		// Replaces the initial empty list with the repository's result. setGames ignores a null or
		// empty result and leaves any tiles already shown.
		gameList = GameRepository.getInstance().queryGames(context);
		moreGamesView.setGames(gameList);
	}

	private void bindListeners() {
		// 游戏点击事件
		moreGamesView.setItemOnClickListener((view, item) -> onGameClick(view, item));

	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate because both calls use moreGamesView, which must already be
		// injected by then.
		bindListeners();
		loadGames();
	}

	@Override protected void onResume() {
		super.onResume();
		// Done here rather than in onCreate, so a gold change made on another screen shows when
		// this one returns.
		goldTextView.setText(GoldManager.getGold());
	}

	public void onGameClick(View view, GameItem item) {
		Intent intent = new Intent(context, LevelActivity.class);
		// Only these four types open LevelActivity, with the type's key under "key_gametype". A
		// tap on any other type does nothing.
		switch (item.getType()) {
		case IdiomQA:
		case IdiomImgGuess:
		case GuessRiddle:
		case GuessXieHouYu:
			intent.putExtra("key_gametype", item.getType().getKey());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_gamelist;
	}
}
