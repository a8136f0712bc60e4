/*
 * Lays out game tiles in a scrolling grid of two per row, filled left to right and then top to
 * bottom. init sizes the tiles and gaps from the screen width. setGames groups the list with
 * splitRows, builds each tile with createItemView and places it with RelativeLayout rules that
 * point at neighbouring tiles by their view ids. Each tile gets a GameItemClickListener built with
 * this view, the tile and its item.
 */
package com.brivovel.tiwang.players.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ntp.time.LogUtil;
import com.lanrivel.pub.util.screen.ScreenUtil;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.ui.icon.GameIconBinder;
import com.brivovel.tiwang.players.view.helper.GameItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏选择视图，每行两个游戏，先从左向右排序，再从上到下
 */
public class MoreGamesView extends ScrollView {

	private static final String TAG = "MoreGamesView";

	private int screenWidth;

	private int screenHeight;

	private Context context;

	private List<GameItem> gameList;

	private int itemWidth;

	private int itemHeight;

	private int columnGap;

	private int rowGap;

	public MoreGamesView(Context context) {
		super(context);
		init(context);
	}

	private int getItemId(GameItem item) {
		 // Offset by 10000 to form the view ids that the layout rules refer to. Each item's id
		 // must be unique, or two tiles would share a view id.
		 return item.id + 10000;
	}

	public static interface ItemOnClickListener {
		public void onItemClick(View v, GameItem item);
	}

	ItemOnClickListener itemClickListener;

	public void setItemOnClickListener(ItemOnClickListener l) {
		this.itemClickListener = l;
	}

	private void init(Context context) {
		this.context = context;
		screenWidth = ScreenUtil.getScreenWidth(context);
		screenHeight = ScreenUtil.getScreenHeight(context);

		// Example with a 1080 px wide screen: columnGap is 29, itemWidth is 453 and itemHeight is
		// 271, so a full row spans 935 px.
		columnGap = (int) (screenWidth * 0.027);
		rowGap = (int) getResources().getDimension(R.dimen.d10);
		itemWidth = (int) (screenWidth * 0.42);
		itemHeight = (int) (itemWidth * 0.6);
	}

	public MoreGamesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MoreGamesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * @param games 要显示的游戏
	 */
	public void setGames(List<GameItem> games) {
		this.gameList = games;
		// Null or empty input returns before removeAllViews, so tiles already shown stay.
		if (games == null || games.size() == 0) {
			return;
		}
		// A ScrollView takes a single child, so the old content is cleared before the new
		// container is added.
		removeAllViews();

		// 容器
		RelativeLayout container = new RelativeLayout(context);
		this.addView(container);

		// 按行分组
		List<List<GameItem>> splitList = splitRows();
		for (int i = 0; i < splitList.size(); i++) {

			// 每一行
			List<GameItem> colList = splitList.get(i);
			for (int j = 0, size = colList.size(); j < size; j++) {

				GameItem curItem = colList.get(j);
				View view = createItemView(curItem);
				int width = itemWidth;
				if (j == 0) {
					// The first tile of row 0 has no rule and sits at the top left. Every later
					// tile is placed relative to one built earlier.
					if (i == 0) {
						// 第一行
						view.setLayoutParams(new RelativeLayout.LayoutParams(width, itemHeight));
					} else {
						// 每一行的第一个
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, itemHeight);
						layoutParams.topMargin = rowGap;
						// Each row's first tile hangs below the previous row's first tile, so the
						// rows stack down the left column.
						int upId = getItemId(splitList.get(i - 1).get(0));
						layoutParams.addRule(RelativeLayout.BELOW, upId);
						LogUtil.debug("initView row " + i + "  " + j + " " + view.getId() + " " + upId);
						view.setLayoutParams(layoutParams);
					}
				} else {
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, itemHeight);
					// 每行的第二个
					layoutParams.leftMargin = columnGap;
					int leftId = getItemId(colList.get(j - 1));
					layoutParams.addRule(RelativeLayout.RIGHT_OF, leftId);
					// ALIGN_TOP keeps the second tile level with the first tile in its row.
					layoutParams.addRule(RelativeLayout.ALIGN_TOP, leftId);
					LogUtil.debug("initView column " + i + "  " + j + " " + view.getId() + " " + leftId);
					view.setLayoutParams(layoutParams);
				}
				container.addView(view);
			}

		}
	}

	private View createItemView(final GameItem item) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_game_list, null, false);
		view.setId(getItemId(item));
		TextView namePy = view.findViewById(R.id.tv_namepy);
		TextView name = view.findViewById(R.id.tv_name);
		final ImageView allPass = view.findViewById(R.id.iv_all_pass);

		name.setText(item.getName());
		namePy.setText(item.getNamePy());
		GameIconBinder.bind(view, item.getIcon(), item.getDefaultIcon());
		name.setTextColor(item.textColor);
		namePy.setTextColor(item.textColor);

		// 是否通关
		allPass.setVisibility(item.getPassedCount() >= item.getTotalCount() ? View.VISIBLE : View.GONE);
		LogUtil.debug("initView getItemView " + item.id + "  " + item);
		view.setTag(item);
		view.setOnClickListener(new GameItemClickListener(this, view, item));
		return view;
	}

	/**
	 * 将gameList按照2个游戏为一组分开
	 */
	private List<List<GameItem>> splitRows() {
		List<List<GameItem>> splitList = new ArrayList<List<GameItem>>();
		List<GameItem> rowList = null;
		for (int i = 0, size = gameList.size(); i < size; i++) {
			// Example with 3 games: at i 0 a row opens and the loop continues, i 1 completes that
			// row, and i 2 opens a new row that is added alone because it is last. The result is
			// [[0, 1], [2]].
			if (i % 2 == 0) {
				rowList = new ArrayList<GameItem>();
			}
			rowList.add(gameList.get(i));
			if (i % 2 == 0 && i != size - 1) {
				continue;
			}
			splitList.add(rowList);
		}
		return splitList;
	}
}
