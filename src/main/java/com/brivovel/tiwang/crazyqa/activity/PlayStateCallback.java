/*
 * Listens to player status events for the detail screen. On state 6 it stops the player and sets
 * the play button to its off state. State 3 does nothing, and all other states are ignored.
 */
package com.brivovel.tiwang.crazyqa.activity;

import app.common.core.lib.music.player.StatusEvent;
import app.common.core.lib.music.player.StatusListener;

class PlayStateCallback implements StatusListener {
    final CrazyQuestionDetailActivity activity;
    PlayStateCallback(CrazyQuestionDetailActivity a){activity=a;}
    @Override
    public void onStatusEvent(StatusEvent statusEvent) {
        switch (statusEvent.state){
            case 3:

                break;
            case 6:
                activity.audioPlayer.stop();
                activity.updatePlayButton(false);
                break;
        }
    }
}
