/*
 * Empty activity that adds nothing to `MyParentActivity`.
 */
package com.brivovel.tiwang.players.base;

import com.brivovel.tiwang.activity.parent.MyParentActivity;

public class PlayersListActivity extends MyParentActivity {
}
