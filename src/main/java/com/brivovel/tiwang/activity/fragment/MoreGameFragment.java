package com.brivovel.tiwang.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.ntp.time.LogUtils;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.base.BaseTabFragment;
import com.brivovel.tiwang.gameexp.GameExpManager;
import com.brivovel.tiwang.h.i.chaizi.ChaiZiDatabase;
import com.brivovel.tiwang.game.level.GameListManager;
import com.brivovel.tiwang.modelocal.enums.GameType;
import com.brivovel.tiwang.players.base.LevelActivity;
import com.brivovel.tiwang.players.suijiGame.activity.SuiJiGameActivity;
import com.brivovel.tiwang.players.view.adapter.GameGrideAdapter;
import com.brivovel.tiwang.players.view.helper.GameListModel;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.util2.ThemeColorUtil;
import com.brivovel.tiwang.crypto.EncryptedAssetImages;

import java.util.ArrayList;
import java.util.List;

public class MoreGameFragment extends BaseTabFragment {

    @BindView(R.id.tv_type_2)
    TextView tvType2;
    @BindView(R.id.tv_type_3)
    TextView tvType3;
    @BindView(R.id.tv_type_4)
    TextView tvType4;
    @BindView(R.id.tv_type_5)
    TextView tvType5;
    @BindView(R.id.grid_view_1)
    GridView gridView1;

    @BindView(R.id.grid_view_2)
    GridView gridView2;

    @BindView(R.id.grid_view_3)
    GridView gridView3;

    @BindView(R.id.grid_view_4)
    GridView gridView4;

    @BindView(R.id.grid_view_5)
    GridView gridView5;

    GameGrideAdapter brainAdapter, mathAdapter, idiomAdapter, cultureAdapter, otherAdapter;

    View rootView;

    @BindView(R.id.bg_item1)
    ImageView bgItem1;
    @BindView(R.id.ic_item1)
    ImageView icItem1;
    @BindView(R.id.tv_item_name_1)
    TextView tvItemName1;
    @BindView(R.id.tv_item_namepy_1)
    TextView tvItemNamePy1;
    @BindView(R.id.rl_item_1)
    RelativeLayout rlItem1;
    @BindView(R.id.ic_item2)
    ImageView icItem2;
    @BindView(R.id.tv_item_name_2)
    TextView tvItemName2;
    @BindView(R.id.tv_item_namepy_2)
    TextView tvItemNamePy2;
    @BindView(R.id.rl_item_2)
    RelativeLayout rlItem2;


    @BindView(R.id.iv_all_pass1)
    ImageView ivAllPass1;
    @BindView(R.id.iv_all_pass2)
    ImageView ivAllPass2;
    @BindView(R.id.tv_type_1)
    TextView tvType1;

    private void refreshGameEntries() {
        EncryptedAssetImages.setPressedBitmapBackground(rlItem1,
                R.drawable.bg_game_8suiji_normal,
                R.drawable.bg_game_8suiji_press);
        tvItemName1.setTextColor(Color.parseColor("#427396"));
        tvItemNamePy1.setTextColor(Color.parseColor("#427396"));
        tvItemName1.setText("随机答题");
        tvItemNamePy1.setText("SUI JI DA TI");
        EncryptedAssetImages.setBackgroundFromResource((View) icItem1, R.drawable.ic_game_suiji);

        EncryptedAssetImages.setPressedBitmapBackground(rlItem2,
                R.drawable.bg_game_6naoli_normal,
                R.drawable.bg_game_6naoli_press);
        tvItemName2.setTextColor(Color.parseColor("#958426"));
        tvItemNamePy2.setTextColor(Color.parseColor("#427396"));
        tvItemName2.setText(GameType.getDisplayName(GameType.OgXYGeng));
        EncryptedAssetImages.setBackgroundFromResource((View) icItem2, R.drawable.ic_game_xieyingeng2);
        if(GameExpManager.isGameCanGetExp(GameType.OgXYGeng)){
            tvItemNamePy2.setText("+金币 +经验");
            tvItemNamePy2.setTextColor(ThemeColorUtil.getThemeColor());
        }else {
            tvItemNamePy2.setText("+金币");
            tvItemNamePy2.setTextColor(Color.BLACK);
        }

        Activity act = getActivity();
        GameListManager manager = GameListManager.getInstance();
        // 脑力训练
        tvType1.setText("脑力训练：");
        brainGames = new ArrayList<>();
        brainGames.add(manager.buildGameItem(GameType.QANaoLi, act));
        brainGames.add(manager.buildGameItem(GameType.GuessTwister, act));
        brainAdapter.setItems(brainGames);

        // 趣味数学
        tvType2.setText("趣味数学：");
        mathGames = new ArrayList<>();
        mathGames.add(manager.buildGameItem(GameType.OgShuDuAll, act));
        mathGames.add(manager.buildGameItem(GameType.OgMathShuLie, act));
        mathAdapter.setItems(mathGames);

        // 成语百科
        tvType3.setText("成语百科：");
        idiomGames = new ArrayList<>();
        idiomGames.add(manager.buildGameItem(GameType.IdiomJieLong, act));
        idiomGames.add(manager.buildGameItem(GameType.IdiomImgGuess, act));
        idiomGames.add(manager.buildGameItem(GameType.IdiomQA, act));
        idiomGames.add(manager.buildGameItem(GameType.QABaiKe, act));
        idiomAdapter.setItems(idiomGames);

        // 中华文化
        tvType4.setText("中华文化：");
        cultureGames = new ArrayList<>();
        cultureGames.add(manager.buildGameItem(GameType.GuessRiddle, act));
        cultureGames.add(manager.buildGameItem(GameType.GuessXieHouYu, act));
        if (ChaiZiDatabase.reorderPending) {
            cultureGames.add(manager.buildGameItem(GameType.OgChaiZi, act));
        }
        cultureAdapter.setItems(cultureGames);
    }

    private void setupGridViews() {
        rlItem1.setVisibility(View.VISIBLE);
        rlItem2.setVisibility(View.VISIBLE);

        brainAdapter = new GameGrideAdapter(getActivity(), brainGames);
        gridView1.setAdapter(brainAdapter);
        gridView1.setOnItemClickListener(new BrainGameClickListener(this));

        mathAdapter = new GameGrideAdapter(getActivity(), mathGames);
        gridView2.setAdapter(mathAdapter);
        gridView2.setOnItemClickListener(new MathGameClickListener(this));

        idiomAdapter = new GameGrideAdapter(getActivity(), idiomGames);
        gridView3.setAdapter(idiomAdapter);
        gridView3.setOnItemClickListener(new IdiomGameClickListener(this));

        cultureAdapter = new GameGrideAdapter(getActivity(), cultureGames);
        gridView4.setAdapter(cultureAdapter);
        gridView4.setOnItemClickListener(new CultureGameClickListener(this));

        otherAdapter = new GameGrideAdapter(getActivity(), otherGames);
        gridView5.setAdapter(otherAdapter);
        gridView5.setOnItemClickListener(new OtherGameClickListener(this));
    }

    @OnClick({R.id.rl_item_1, R.id.rl_item_2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_item_1:
                UserInfoHelper.ensureRegistered((success, msg) -> {
                    if (success) {
                        navigateTo(SuiJiGameActivity.class);
                    }
                });
                break;
            case R.id.rl_item_2:
                Intent intent2 = new Intent(activity, LevelActivity.class);
                intent2.putExtra("key_gametype", GameType.OgXYGeng.getKey());
                activity.startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug(TAG + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtils.debug(TAG + " onAttach context   activity=" + activity);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils.debug(TAG + " onAttach context  activity=" + activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fg_main_moregame, null,
                false);
        ViewBinder.bind(this, rootView);
        setupGridViews();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshGameEntries();
    }

    List<GameListModel> brainGames = new ArrayList<>();
    List<GameListModel> mathGames = new ArrayList<>();
    List<GameListModel> idiomGames = new ArrayList<>();
    List<GameListModel> cultureGames = new ArrayList<>();
    List<GameListModel> otherGames = new ArrayList<>();

}
