package com.brivovel.tiwang.control.singlechat.adapter;

import base.common.app.tools.media.player.StatusEvent;
import base.common.app.tools.media.player.StatusListener;

/**
 * Clears the adapter's isPlaying flag once the player reports an ending status; other statuses
 * leave it as it is.
 */
class SendStateListener implements StatusListener {
    final SChatListAdapter adapter;

    SendStateListener(SChatListAdapter parent) {
        adapter = parent;
    }

    @Override
    public void onStatusChanged(StatusEvent event) {

        int one = event.getStatus();
        // statuses 4, 5 and 6 end playback
        if (one == 4 || one == 5 || one == 6) {
            adapter.isPlaying = false;
        }
    }
}
