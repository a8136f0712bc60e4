/*
 * Wraps the chat-delete callback and passes onConfirmed on to it, doing nothing when the wrapped
 * callback is null.
 */
package com.brivovel.tiwang.community.dialog;

class ChatDeleteForwarder implements CmuDeleteDialogs.DialogCallBack {
	final CmuDeleteDialogs.DialogCallBack callBack;

	ChatDeleteForwarder(CmuDeleteDialogs.DialogCallBack dc) {
		callBack = dc;
	}

	@Override
	public void onConfirmed() {
		if (callBack != null) {
			callBack.onConfirmed();
		}
	}

}
