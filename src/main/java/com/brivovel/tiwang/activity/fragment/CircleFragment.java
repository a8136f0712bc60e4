/*
 * Builds a tab screen of fifteen fixed grid slots, fills them in order with category entries and
 * extra tools, and routes taps on them. onCreateView binds the views and runs setupCircleItems.
 * That method gives each used slot a label, a normal/pressed icon pair and a string tag, and hides
 * the rest. onCircleClick later reads that tag to choose which activity to open. Which optional
 * slots appear depends on the app config and the user's admin status, so later entries shift up
 * when earlier ones are skipped. onResume refreshes the message badge and clears dataLoaded, so
 * the next onPageReady starts the message count request once.
 */
package com.brivovel.tiwang.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.binding.BindView;
import app.binding.OnClick;
import app.binding.ViewBinder;
import app.ntp.time.LogUtils;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.FragmentParentActivty;
import com.brivovel.tiwang.circle.activity.ActivityUserHeJiList;
import com.brivovel.tiwang.circle.activity.ArticleListActivity;
import com.brivovel.tiwang.circle.activity.GoodWillRankActivity;
import com.brivovel.tiwang.circle.activity.MessageListActivity;
import com.brivovel.tiwang.circle.activity.SearcheArticleActivity;
import com.brivovel.tiwang.circle.activity.UserArticleListActivity;
import com.brivovel.tiwang.circle.model.CircleType;
import com.brivovel.tiwang.user.AppConfigManager;
import com.brivovel.tiwang.user.UserInfoHelper;
import com.brivovel.tiwang.model.response.appconfig.AppConfig;
import com.brivovel.tiwang.base.BaseTabFragment;
import com.brivovel.tiwang.crypto.EncryptedAssetImages;

/**
 * 知识园
 */
public class CircleFragment extends BaseTabFragment
{
	/**
	 * Tags for slots that are not article categories; each must differ from every CircleType key,
	 * because onCircleClick tests these before treating a tag as a type key.
	 */
	private static final String ZSD_TAG = "zhishidian";
	private static final String GOODWILL_TAG = "goodwill_rank";
	private static final String ADMIN_TAG = "key_admin";
	private static final String SEARCH_TAG = "key_search";

	/**
	 * View inflated in onCreateView; every bound field below is looked up inside it.
	 */
	View rootView;
	
	/**
	 * Each slot n has an icon, a label and a container; the container carries the tag, and its id
	 * is what onCircleClick switches on.
	 */
	@BindView(R.id.iv_item1)
	ImageView iconItem1;
	
	@BindView(R.id.tv_name1)
	TextView labelItem1;
	
	@BindView(R.id.rl_item1)
	RelativeLayout layoutItem1;
	
	@BindView(R.id.iv_item2)
	ImageView iconItem2;
	
	@BindView(R.id.tv_name2)
	TextView labelItem2;
	
	@BindView(R.id.rl_item2)
	RelativeLayout layoutItem2;
	
	@BindView(R.id.iv_item3)
	ImageView iconItem3;
	
	@BindView(R.id.tv_name3)
	TextView labelItem3;
	
	@BindView(R.id.rl_item3)
	RelativeLayout layoutItem3;
	
	@BindView(R.id.iv_item4)
	ImageView iconItem4;
	
	@BindView(R.id.tv_name4)
	TextView labelItem4;
	
	@BindView(R.id.rl_item4)
	RelativeLayout layoutItem4;
	
	@BindView(R.id.iv_item5)
	ImageView iconItem5;
	
	@BindView(R.id.tv_name5)
	TextView labelItem5;
	
	@BindView(R.id.rl_item5)
	RelativeLayout layoutItem5;
	
	@BindView(R.id.iv_item6)
	ImageView iconItem6;
	
	@BindView(R.id.tv_name6)
	TextView labelItem6;
	
	@BindView(R.id.rl_item6)
	RelativeLayout layoutItem6;
	
	@BindView(R.id.iv_item7)
	ImageView iconItem7;
	
	@BindView(R.id.tv_name7)
	TextView labelItem7;
	
	@BindView(R.id.rl_item7)
	RelativeLayout layoutItem7;
	
	@BindView(R.id.iv_item8)
	ImageView iconItem8;
	
	@BindView(R.id.tv_name8)
	TextView labelItem8;
	
	@BindView(R.id.rl_item8)
	RelativeLayout layoutItem8;
	
	@BindView(R.id.iv_item9)
	ImageView iconItem9;
	
	@BindView(R.id.tv_name9)
	TextView labelItem9;
	
	@BindView(R.id.rl_item9)
	RelativeLayout layoutItem9;
	
	@BindView(R.id.iv_item10)
	ImageView iconItem10;
	
	@BindView(R.id.tv_name10)
	TextView labelItem10;
	
	@BindView(R.id.rl_item10)
	RelativeLayout layoutItem10;
	
	@BindView(R.id.iv_item11)
	ImageView iconItem11;
	
	@BindView(R.id.tv_name11)
	TextView labelItem11;
	
	@BindView(R.id.rl_item11)
	RelativeLayout layoutItem11;
	
	@BindView(R.id.iv_item12)
	ImageView iconItem12;
	
	@BindView(R.id.tv_name12)
	TextView labelItem12;
	
	@BindView(R.id.rl_item12)
	RelativeLayout layoutItem12;	
	
	@BindView(R.id.iv_item13)
	ImageView iconItem13;
	
	@BindView(R.id.tv_name13)
	TextView labelItem13;
	
	@BindView(R.id.rl_item13)
	RelativeLayout layoutItem13;

	@BindView(R.id.iv_item14)
	ImageView iconItem14;
	
	@BindView(R.id.tv_name14)
	TextView labelItem14;
	
	@BindView(R.id.rl_item14)
	RelativeLayout layoutItem14;
	
	@BindView(R.id.iv_item15)
	ImageView iconItem15;
	
	@BindView(R.id.tv_name15)
	TextView labelItem15;
	
	@BindView(R.id.rl_item15)
	RelativeLayout layoutItem15;
	
	@BindView(R.id.iv_message)
	ImageView iconMessage;	//	消息
	
	@BindView(R.id.tv_message_count)
	TextView countMessage;	//	消息数量
	
	@BindView(R.id.tv_message_max)
	TextView maxMessage;	//	最大的 数字标记		99+
	
    /**
     * Cleared on every onResume and set by onPageReady, so the message count request runs at most
     * once per resume.
     */
    private boolean	dataLoaded = false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// Inflated without a parent, so the root's XML layout params are not resolved against a
		// container here.
		rootView = inflater.inflate(R.layout.frag_study_circle, null, false);
        // Binding must come before setupCircleItems, which copies the bound fields into arrays;
        // unbound fields would still be null there.
        ViewBinder.bind(this, rootView);
        
        setupCircleItems();
        
        return rootView;
    }

	private void setupCircleItems()
	{
		// The three arrays are parallel: index i in each is the same grid slot, so their orders
		// must match.
		RelativeLayout[] itemArr = new RelativeLayout[]{ 	layoutItem1, 
															layoutItem2, 
															layoutItem3, 
															layoutItem4, 
															layoutItem5,
															layoutItem6, 
															layoutItem7, 
															layoutItem8, 
															layoutItem9,
															layoutItem10, 
															layoutItem11, 
															layoutItem12,
															layoutItem13, 
															layoutItem14, 
															layoutItem15};
		
		ImageView[] iconItemArr = new ImageView[]{	iconItem1,iconItem2, 
													iconItem3, iconItem4, iconItem5,
													iconItem6, iconItem7, iconItem8, iconItem9,
													iconItem10, iconItem11, iconItem12,
													iconItem13, iconItem14, iconItem15};
		
		TextView[] valueItemArr = new TextView[]{	labelItem1, labelItem2,
													labelItem3, labelItem4, labelItem5,
													labelItem6, labelItem7, labelItem8,
													labelItem9, labelItem10, labelItem11,
													labelItem12, labelItem13, labelItem14,
													labelItem15};
			
		AppConfig appConfig = AppConfigManager.getInstance().getAppConfig();
		
		// Next free slot, advanced only when an entry is placed, so a skipped optional entry
		// leaves no gap. Seven entries are always placed and up to five optional ones, so between
		// 7 and 12 slots are used and slots 13 to 15 always end hidden.
		int itemIndex = 0;
		
		//	1.	初中
			valueItemArr[itemIndex].setText("初中");
			{
				// Gives the icon a normal and a pressed image; the tag set next is the CircleType
				// key that onCircleClick later resolves back into a type.
				EncryptedAssetImages.setPressedBitmapBackground(iconItemArr[itemIndex], R.drawable.circle_chuzhong_normal, R.drawable.circle_chuzhong_press);
				
				itemArr[itemIndex].setTag(CircleType.CHU_ZHONG.getTypeKey());
			}
			
			itemIndex ++;
			
			//	2.	高中
			valueItemArr[itemIndex].setText("高中");
			{
				EncryptedAssetImages.setPressedBitmapBackground(iconItemArr[itemIndex], R.drawable.circle_gaozhong_normal, R.drawable.circle_gaozhong_press);
				
				itemArr[itemIndex].setTag(CircleType.GAO_ZHONG.getTypeKey());
			}
		
			itemIndex ++;
			
		//	3.	大学	
			valueItemArr[itemIndex].setText("大学");
			{
				EncryptedAssetImages.setPressedBitmapBackground(iconItemArr[itemIndex], R.drawable.circle_daxue_normal, R.drawable.circle_daxue_press);
				
				itemArr[itemIndex].setTag(CircleType.DA_XUE.getTypeKey());
			}
		
			itemIndex ++;
			
		//	4.	小学
			valueItemArr[itemIndex].setText("小学");
			{
				EncryptedAssetImages.setPressedBitmapBackground(iconItemArr[itemIndex], R.drawable.circle_xiaoxue_normal, R.drawable.circle_xiaoxue_press);
				
				itemArr[itemIndex].setTag(CircleType.XIAO_XUE.getTypeKey());	
			}
		
			itemIndex ++;
		
		//	5.	悬赏
			if(appConfig != null && !appConfig.isHideXuanShang)
			{
				valueItemArr[itemIndex].setText("悬赏");
				{
					EncryptedAssetImages.setPressedBitmapBackground(iconItemArr[itemIndex], R.drawable.circle_xuanshang_normal, R.drawable.circle_xuanshang_press);
					
					itemArr[itemIndex].setTag(CircleType.XUAN_SHANG.getTypeKey());	
				}
				
				itemIndex ++;
			}
			
		//	6.	诗词
			valueItemArr[itemIndex].setText(CircleType.SHI_CI.getTypeDescript());
			{
				EncryptedAssetImages.setPressedBitmapBackground(iconItemArr[itemIndex], R.drawable.circle_shici_normal, R.drawable.circle_shici_press);
				
				itemArr[itemIndex].setTag(CircleType.SHI_CI.getTypeKey());	
			}
			
			itemIndex ++;
			
		//	7.	随笔
			if(!AppConfigManager.getInstance().getAppConfig().isHideSuiBi)
			{
				valueItemArr[itemIndex].setText(CircleType.SUI_BI.getTypeDescript());
				{
					EncryptedAssetImages.setPressedBitmapBackground(iconItemArr[itemIndex], R.drawable.circle_suibi_normal, R.drawable.circle_suibi_press);
					
					itemArr[itemIndex].setTag(CircleType.SUI_BI.getTypeKey());	
				}
				
				itemIndex ++;
			}
			
		//	8.	小说
			valueItemArr[itemIndex].setText(CircleType.XIAO_SHUO.getTypeDescript());
			{
				EncryptedAssetImages.setPressedBitmapBackground(iconItemArr[itemIndex], R.drawable.circle_xiaoshuo_normal, R.drawable.circle_xiaoshuo_press);
				
				itemArr[itemIndex].setTag(CircleType.XIAO_SHUO.getTypeKey());	
				
			}
			
			itemIndex ++;
			
		//	9.	作文
			valueItemArr[itemIndex].setText(CircleType.ZUO_WEN.getTypeDescript());
			{
				EncryptedAssetImages.setPressedBitmapBackground(iconItemArr[itemIndex], R.drawable.circle_zuowen_normal, R.drawable.circle_zuowen_press);
				
				itemArr[itemIndex].setTag(CircleType.ZUO_WEN.getTypeKey());	
				
			}
			
			itemIndex ++;
		
		//	10. 排行
		if(!AppConfigManager.getInstance().getAppConfig().isHideGoodWillRank)
		{
			valueItemArr[itemIndex].setText("好心排行");
			{
				EncryptedAssetImages.setPressedBitmapBackground(iconItemArr[itemIndex], R.drawable.circle_rank_normal, R.drawable.circle_rank_press);
				
				itemArr[itemIndex].setTag(GOODWILL_TAG);	
			}

			itemIndex ++;
		}
		
		// Search is added only when UserInfoHelper.isAdmin2 returns true.
		if(UserInfoHelper.isAdmin2())
		{
			//	11. 搜索
			valueItemArr[itemIndex].setText("搜索");
			{
				EncryptedAssetImages.setPressedBitmapBackground(iconItemArr[itemIndex], R.drawable.circle_search_normal, R.drawable.circle_search_press);
				
				itemArr[itemIndex].setTag(SEARCH_TAG);	
			}
			itemIndex ++;
		}
		
		//	12. 管理
		boolean isadminxxqUser = false;
	    try
	    {
		    String adminxxqusers = AppConfigManager.getInstance().getAppConfig().adminXXQUsers;
		    if(!TextUtils.isEmpty(UserInfoHelper.getIdCode2()) && !TextUtils.isEmpty(adminxxqusers) && adminxxqusers.contains("&"))
		    {
		    	String[] userids = adminxxqusers.split("&");
		    	for(String userid : userids)
		    	{
		    		if(userid.equals(UserInfoHelper.getIdCode2()))
		    		{
		    			isadminxxqUser = true;
		    			break;
		    		}
		    	}
		    }
	    }
	    catch(Exception e)
	    {
	    	// Any exception leaves isadminxxqUser false, so the review entry then depends only on
	    	// isAdmin2.
	    	e.printStackTrace();
	    }
    	
		// The review entry shows for isAdmin2 users or for users found in the config list.
		if(UserInfoHelper.isAdmin2() || isadminxxqUser)
		{
			valueItemArr[itemIndex].setText("审核");
			{
				EncryptedAssetImages.setPressedBitmapBackground(iconItemArr[itemIndex], R.drawable.circle_guanli_normal, R.drawable.circle_guanli_press);
				
				itemArr[itemIndex].setTag(ADMIN_TAG);	
			}
			itemIndex ++;
		}
		
		// Unused slots are set to GONE, so they take no space and receive no taps.
		for( ; itemIndex < itemArr.length; itemIndex ++)
			itemArr[itemIndex].setVisibility(View.GONE);
	}

	@Override
    public void onResume()
	{
		super.onResume();
		
		onResumeExtra();
		
		updateMessageBadge();
		// Cleared after the badge update so that the next onPageReady requests the message count
		// again.
		dataLoaded = false;
    }
	
	/**
	 * 	更新消息数量角标
	 */
	final void updateMessageBadge()
	{
		// Both badges start hidden, so a count of zero shows neither.
		int count = AppConfigManager.getInstance().getMainPageCount();
		countMessage.setVisibility(View.GONE);
		maxMessage.setVisibility(View.GONE);
		
		// The else below pairs with the inner if, not with count != 0. A count of 42 shows "42" in
		// countMessage, 150 shows "99+" in maxMessage, and 0 shows nothing.
		if(count != 0)
		if(count <= 99)
		{
			countMessage.setVisibility(View.VISIBLE);
			countMessage.setText(String.valueOf(count));
		}
		else
		{
			maxMessage.setVisibility(View.VISIBLE);
			maxMessage.setText("99+");
		}
	}
	
	/**
	 * Has no body, so onResume in effect only updates the badge and clears dataLoaded.
	 */
	private void onResumeExtra()
	{
	}
	
	@Override
	public void onPageReady() {
		super.onPageReady();
		// Guard so that repeated page-ready calls within one resume start only one request.
		if (!dataLoaded) {
			requestUserInfo();
			dataLoaded = true;
		}
	}

	private void requestUserInfo() {
		// No request is made while offline or when the stored user has no uuid. The caller still
		// sets dataLoaded, so there is no retry until the next onResume.
		if (DeviceUtil.isNetworkConnected(activity)) {
			String uuid = UserInfoHelper.getUserInfo().getUuid();
			if (!TextUtils.isEmpty(uuid)) {
				// Hands this fragment and the uuid to MessageCountThread and starts it.
				new MessageCountThread(this, uuid).start();
			}
		}
	}

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only logs; no result is acted on here.
		LogUtils.debug(TAG + " onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
	}
    
    @Override
	public void onDestroyView()
    {
		super.onDestroyView();
	}
	
    @Override
	public void onAttach(Context context)
    {
		super.onAttach(context);
		
		// Logs the inherited activity field, not the context passed in.
		LogUtils.debug(TAG + " onAttach context   activity=" + activity);
	}
	
	@Override
	public void onAttach(Activity act)
	{
		super.onAttach(act);
		
		LogUtils.debug(TAG + " onAttach context  activity=" + act);
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		
	}

	/**
	 * A single handler for the message views, the collection button and all fifteen grid slots.
	 */
	@OnClick({R.id.iv_message, R.id.tv_message_count, R.id.tv_message_max, R.id.btn_my_heji,
			  R.id.rl_item1, R.id.rl_item2, R.id.rl_item3, R.id.rl_item4, R.id.rl_item5, R.id.rl_item6, R.id.rl_item7, R.id.rl_item8, R.id.rl_item9, R.id.rl_item10, R.id.rl_item11, R.id.rl_item12, R.id.rl_item13, R.id.rl_item14, R.id.rl_item15
	})
	public void onCircleClick(View v)
	{
		int viewId = v.getId();
		switch (viewId) {
		case R.id.iv_message:
		case R.id.tv_message_count:
		case R.id.tv_message_max:
			// All three message views open the same message list, with key_ispyq set to false.
			Intent seeGroundIntent = new Intent(activity, MessageListActivity.class);
			seeGroundIntent.putExtra("key_ispyq", false);
			activity.startActivity(seeGroundIntent);
			break;
		case R.id.btn_my_heji: // 合集列表
			// Opens the collection list for the current user, by uuid and name.
			ActivityUserHeJiList.start(getActivity(), UserInfoHelper.getUuid2(), UserInfoHelper.getUserName());
			break;

		case R.id.rl_item1: //	分类
		case R.id.rl_item2: 
		case R.id.rl_item3: 
		case R.id.rl_item4: 
		case R.id.rl_item5: 
		case R.id.rl_item6: 
		case R.id.rl_item7: 
		case R.id.rl_item8: 
		case R.id.rl_item9: 
		case R.id.rl_item10: 
		case R.id.rl_item11: 
		case R.id.rl_item12: 
		case R.id.rl_item13: 
		case R.id.rl_item14: 
		case R.id.rl_item15: 
			
			// A slot that setupCircleItems never tagged has a null tag and falls through with no
			// action.
			Object tagObj = v.getTag();
			if(tagObj != null)
			{
				String tag = (String)tagObj;
				
				if(tag.equals(ZSD_TAG))
				{
					Intent intent = new Intent(getActivity(), FragmentParentActivty.class);
					intent.putExtra("key_type", "zhishidian");
					startActivity(intent);		//	知识点
				}
				else if(tag.equals(GOODWILL_TAG))
				{
					startActivity(new Intent(getActivity(), GoodWillRankActivity.class));
					
				}
				else if(tag.equals(SEARCH_TAG))
				{
					startActivity(new Intent(getActivity(), SearcheArticleActivity.class));
				}
				else if(tag.equals(ADMIN_TAG))
				{
	            	// The review entry opens the user article list in admin mode, with an empty
	            	// user id and the friend and follow flags off.
	            	Intent intent = new Intent(activity, UserArticleListActivity.class);
		            intent.putExtra("key_searchUserId", "");
		            intent.putExtra("key_isfriend", false);
		            intent.putExtra("key_isfollowed", false);
		            intent.putExtra("key_isadmin", true);
		            startActivity(intent);
				}
				else
				{
					// Any other tag is taken as a category key: it is resolved to a CircleType,
					// and that type's key is passed on as key_circle_type_key.
					CircleType circleType = CircleType.getCircleType(tag);
					
					Intent intent = new Intent(getActivity(), ArticleListActivity.class);
					intent.putExtra("key_circle_type_key", circleType.getTypeKey());
					startActivity(intent);
				}
			}
			
			break;
			
		default:
			break;
		}
	}
}
