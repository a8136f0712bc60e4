/*
 * Watches player status events and clears the adapter's isPlaying flag when one of the ending
 * statuses arrives.
 */
package com.brivovel.tiwang.control.singlechat.adapter;

import app.common.core.lib.music.player.StatusEvent;
import app.common.core.lib.music.player.StatusListener;

class SendStateListener implements StatusListener {
    final SChatListAdapter adapter;

    SendStateListener(SChatListAdapter parent) {
        adapter = parent;
    }

    @Override
    public void onStatusEvent(StatusEvent event) {

        // Any other status leaves isPlaying unchanged, and this listener never sets it back to
        // true.
        int one = event.getStatus();
        // statuses 4, 5 and 6 end playback
        if (one == 4 || one == 5 || one == 6) {
            adapter.isPlaying = false;
        }
    }
}
