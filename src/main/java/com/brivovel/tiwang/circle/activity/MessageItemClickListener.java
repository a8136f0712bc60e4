/*
 * Row-click handler for MessageListActivity. Messages of type 1 or 2 open the activity's pay
 * dialog. All other types open ArticleDetailActivity with the message's article oid and the
 * activity's isPyq flag. A null or empty adapterMessages list turns the click into a no-op.
 */
package com.brivovel.tiwang.circle.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.ntp.time.CollectionUtil;

import com.brivovel.tiwang.circle.model.MessageInfo;

class MessageItemClickListener implements AdapterView.OnItemClickListener{

    final MessageListActivity activity;

    MessageItemClickListener(MessageListActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

        if (CollectionUtil.isEmpty(this.activity.adapterMessages)) {
            return;
        }

        // The row position indexes adapterMessages directly, and each entry is cast to
        // MessageInfo.
        MessageInfo message = (MessageInfo) this.activity.adapterMessages.get(pos);
        int msgType = message.getMsgType();
        boolean needpay = msgType == 1 || msgType == 2;
        if (needpay) {

            this.activity.showPayDialog(message);
        } else {

            Intent intent = new Intent(this.activity.activity, ArticleDetailActivity.class);
            intent.putExtra("key_article_oid", message.getArticleOid());
            intent.putExtra("key_is_pyq", this.activity.isPyq);
            this.activity.startActivity(intent);
        }
    }
}
