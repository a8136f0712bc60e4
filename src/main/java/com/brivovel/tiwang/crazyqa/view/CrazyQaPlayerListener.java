/*
 * Handles audio player status events for CrazyQaView. State 6 stops the player and switches the
 * play/pause button back to its play icon; state 3 and every other state change nothing.
 */
package com.brivovel.tiwang.crazyqa.view;

import app.common.core.lib.music.player.StatusEvent;
import app.common.core.lib.music.player.StatusListener;

class CrazyQaPlayerListener implements StatusListener {
    final CrazyQaView crazyQaView;

    CrazyQaPlayerListener(CrazyQaView crazyQaView) {
        this.crazyQaView = crazyQaView;
    }

    @Override
    public void onStatusEvent(StatusEvent statusEvent) {
        switch (statusEvent.state) {
            case 3:
                break;
            case 6:
                crazyQaView.audioPlayer.stop();
                crazyQaView.setBtnPlayPause(false);
                break;
        }
    }
}
