/*
 * Shows a user avatar in a circular or plain image view, or falls back to a one-character text
 * badge built from the user's name, and can overlay an avatar-review label. Every public entry
 * point funnels into showHead: setHead supplies neutral statuses, and each setUser overload pulls
 * the name, preferred image URL, user status and audit status from a different model type.
 * showHead first hides all four child views, so repeated calls on a reused view never leave an
 * earlier state visible.
 */
package com.brivovel.tiwang.players.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ntp.time.CollectionUtil;
import app.ntp.time.StringUtils;

import com.lanrivel.pub.ui.widget.CircleImageView;
import com.brivovel.tiwang.R;
import com.brivovel.tiwang.chat.model.ChatUser;
import com.brivovel.tiwang.circle.model.ArticleAuthor;
import com.brivovel.tiwang.control.relation.model.GuanXiUserInfo;
import com.brivovel.tiwang.control.singlechat.model.SChatUserInfo;
import com.brivovel.tiwang.control.zixishi.model.ZXUserInfo;
import com.brivovel.tiwang.imagecache.ImageLoader2;
import com.brivovel.tiwang.model.circle.AuthorListInfo;
import com.brivovel.tiwang.model.userinfo.AuthorCenterInfo;
import com.brivovel.tiwang.model.userinfo.TwRankInfo;
import com.brivovel.tiwang.model.userinfo.UserInfo;
import com.brivovel.tiwang.ui.view.widget.UserHeadTextView;

import java.util.List;

public class HeadImgView extends RelativeLayout {

    private Context context;

    private ImageView headImage;
    private CircleImageView circleHeadImage;
    private UserHeadTextView noHeadNameText;
    private UserHeadTextView stateInfoText;

    public HeadImgView(Context context) {
        super(context);
        init( context);
    }

    public HeadImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init( context);
    }

    public HeadImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init( context);
    }

    private void init( Context context) {
        this.context = context;
        // attachToRoot is true, so the returned view is this layout itself and the lookups below
        // search its inflated children.
        View rootView = LayoutInflater.from( context).inflate( R.layout.view_headimg, this, true);

        circleHeadImage = rootView.findViewById( R.id.civ_user_head);
        headImage = rootView.findViewById( R.id.image_view_user_head);
        noHeadNameText = rootView.findViewById( R.id.tv_noheadimg_name);
        stateInfoText = rootView.findViewById( R.id.tv_user_state_info);
    }

    /**
     * userstatus 2 is treated as a logged-off account, which suppresses the picture even when a
     * URL exists; auditstatus 0 means no review label. bCircle picks the circular image view and
     * circular badge background over the rectangular ones.
     */
    public void showHead(String name, String headImgUrl, int userstatus, int auditstatus, boolean bCircle) {
        boolean bLogoff = userstatus == 2;
        boolean bNoAudit = auditstatus == 0;

        headImage.setVisibility( View.GONE);
        circleHeadImage.setVisibility( View.GONE);
        noHeadNameText.setVisibility( View.GONE);
        stateInfoText.setVisibility( View.GONE);

        /// 是否显示图片
        if (!TextUtils.isEmpty( headImgUrl) && !bLogoff) {
            circleHeadImage.setBackgroundColor( Color.TRANSPARENT);
            headImage.setBackgroundColor( Color.TRANSPARENT);
            // An exception from the loader is only logged, and because setVisibility comes after
            // the load call the image view then stays hidden; the corner radius 8 is passed for
            // both views.
            try {
                if (bCircle) {
                    ImageLoader2.loadImageWithRadius( getContext(), headImgUrl, circleHeadImage, true, true, 8);
                    circleHeadImage.setVisibility( View.VISIBLE);
                } else {
                    ImageLoader2.loadImageWithRadius( getContext(), headImgUrl, headImage, true, true, 8);
                    headImage.setVisibility( View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /// 是否显示头像名称
        String strHeadName = "";
        // If the name yields no badge character either, for example a null or empty name, only the
        // review label can appear.
        if (TextUtils.isEmpty( headImgUrl) || bLogoff) {
            strHeadName = getHeadText( name);
            if (!TextUtils.isEmpty( strHeadName)) {
                if (bCircle) {
                    noHeadNameText.setVisibility( View.VISIBLE);
                    noHeadNameText.setBackgroundResource( R.drawable.shape_empty_head_circle);
                }
                else {
                    noHeadNameText.setVisibility( View.VISIBLE);
                    noHeadNameText.setBackgroundResource( R.drawable.shape_empty_head_rectangle);
                }
                noHeadNameText.setText( strHeadName);
                noHeadNameText.setVisibility( View.VISIBLE);
                // Raising the badge and the label keeps them drawn above the sibling image views
                // in the RelativeLayout stacking order.
                noHeadNameText.bringToFront();
                noHeadNameText.applyTextSize();
            }
        }

        /// 是否显示头像标签
        String strStateInfo = "";
        // Only 1 (a pending-review label) and -1 (a review-failed label) produce text; any other
        // non-zero status leaves strStateInfo empty and the label hidden. The label can appear
        // over either the picture or the badge.
        if (!bNoAudit) {
            if (auditstatus == 1) {
                strStateInfo = "待审核头像";
            } else if (auditstatus == -1) {
                strStateInfo = "头像审核失败";
            }

            if (!TextUtils.isEmpty( strStateInfo)) {
                stateInfoText.setText( strStateInfo);
                stateInfoText.setVisibility( View.VISIBLE);
                stateInfoText.bringToFront();
                stateInfoText.applyTextSize();
            }
        }
    }

    /**
     * Returns the single string shown in the badge. A one-character name is used as is. Longer
     * names are split by StringUtils.splitToChars and the first element that is not punctuation
     * wins; if every element before the last is punctuation, the last element is taken regardless.
     * For elements "(", "A", "B", where isPunctuation holds only for "(", the result is "A". If
     * the split gives one element or none, the whole name is returned. Any exception yields the
     * empty string, which showHead treats as no badge.
     */
    private String getHeadText(String name) {
        String text = "";
        try {
            if (!TextUtils.isEmpty( name)) {
                if (name.length() == 1) {
                    text = name;
                } else {
                    /// 去掉符号
                    List<String> chars = StringUtils.splitToChars( name);
                    if (!CollectionUtil.isEmpty( chars) && chars.size() > 1) {
                        for (int i = 0; i < chars.size(); i++) {
                            String item = chars.get( i);
                            if (!StringUtils.isPunctuation( item.charAt( 0)) || i >= chars.size() - 1) {
                                text = item;
                                break;
                            }
                        }
                    }
                    else {
                        text = name;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Statuses 0 and 0 mean an active account with no review label, and the circular style is the
     * default.
     */
    public void setHead(String name, String headImgUrl) {
        showHead( name, headImgUrl, 0, 0, true);
    }

    public void setHead(String name, String headImgUrl, boolean bCircle) {
        showHead( name, headImgUrl, 0, 0, bCircle);
    }

    /**
     * Each setUser overload prefers the thumbnail URL and falls back to the full-size URL only
     * when the thumbnail is empty; the account and audit statuses pass through unchanged.
     */
    public void setUser(ArticleAuthor authorinfo, boolean bCircle) {
        String headImgUrl = TextUtils.isEmpty( authorinfo.getHeadThumbImgUrl()) ? authorinfo.getHeadImgUrl() : authorinfo.getHeadThumbImgUrl();
        showHead( authorinfo.getName(), headImgUrl, authorinfo.getUserStatus(), authorinfo.getAuditStatus(), bCircle);
    }

    public void setUser(UserInfo authorinfo, boolean bCircle) {
        String headImgUrl = TextUtils.isEmpty( authorinfo.getHeadThumbImgUrl()) ? authorinfo.getHeadImgUrl() : authorinfo.getHeadThumbImgUrl();
        showHead( authorinfo.getName(), headImgUrl, authorinfo.getUserStatus(), authorinfo.getAuditStatus(), bCircle);
    }

    public void setUser(AuthorCenterInfo authorinfo, boolean bCircle) {
        String headImgUrl = TextUtils.isEmpty( authorinfo.getHeadThumbImgUrl()) ? authorinfo.getHeadImgUrl() : authorinfo.getHeadThumbImgUrl();
        showHead( authorinfo.getName(), headImgUrl, authorinfo.getUserStatus(), authorinfo.getAuditStatus(), bCircle);
    }

    public void setUser(ZXUserInfo authorinfo, boolean bCircle) {
        String headImgUrl = TextUtils.isEmpty( authorinfo.getHeadThumbImgUrl()) ? authorinfo.getHeadImgUrl() : authorinfo.getHeadThumbImgUrl();
        showHead( authorinfo.getName(), headImgUrl, authorinfo.getUserStatus(), authorinfo.getAuditStatus(), bCircle);
    }

    public void setUser(TwRankInfo authorinfo, boolean bCircle) {
        String headImgUrl = TextUtils.isEmpty( authorinfo.getHeadThumbImgUrl()) ? authorinfo.getHeadImgUrl() : authorinfo.getHeadThumbImgUrl();
        showHead( authorinfo.getName(), headImgUrl, authorinfo.getUserStatus(), authorinfo.getAuditStatus(), bCircle);
    }

    public void setUser(GuanXiUserInfo authorinfo, boolean bCircle) {
        String headImgUrl = TextUtils.isEmpty( authorinfo.getHeadThumbImgUrl()) ? authorinfo.getHeadImgUrl() : authorinfo.getHeadThumbImgUrl();
        showHead( authorinfo.getName(), headImgUrl, authorinfo.getUserStatus(), authorinfo.getAuditStatus(), bCircle);
    }

    public void setUser(AuthorListInfo authorinfo, boolean bCircle) {
        String headImgUrl = TextUtils.isEmpty( authorinfo.getHeadThumbImgUrl()) ? authorinfo.getHeadImgUrl() : authorinfo.getHeadThumbImgUrl();
        showHead( authorinfo.getName(), headImgUrl, authorinfo.getUserStatus(), authorinfo.getAuditStatus(), bCircle);
    }

    public void setUser(SChatUserInfo authorinfo, boolean bCircle) {
        String headImgUrl = TextUtils.isEmpty( authorinfo.getHeadThumbImgUrl()) ? authorinfo.getHeadImgUrl() : authorinfo.getHeadThumbImgUrl();
        showHead( authorinfo.getName(), headImgUrl, authorinfo.getUserStatus(), authorinfo.getAuditStatus(), bCircle);
    }

    public void setUser(ChatUser authorinfo, boolean bCircle) {
        String headImgUrl = TextUtils.isEmpty( authorinfo.getHeadThumbImgUrl()) ? authorinfo.getHeadImgUrl() : authorinfo.getHeadThumbImgUrl();
        showHead( authorinfo.getName(), headImgUrl, authorinfo.getUserStatus(), authorinfo.getAuditStatus(), bCircle);
    }
}
