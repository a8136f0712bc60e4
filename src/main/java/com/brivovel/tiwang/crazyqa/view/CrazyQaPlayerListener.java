package com.brivovel.tiwang.crazyqa.view;

import base.common.lib.util.media.player.StatusEvent;
import base.common.lib.util.media.player.StatusListener;

class CrazyQaPlayerListener implements StatusListener {
    final CrazyQaView crazyQaView;

    CrazyQaPlayerListener(CrazyQaView crazyQaView) {
        this.crazyQaView = crazyQaView;
    }

    @Override
    public void onPlayerStateChanged(StatusEvent statusEvent) {
        // State 6 stops the player and puts the button back to the play icon; state 3 is ignored.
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
