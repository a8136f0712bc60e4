/*
 * Screen for sending feedback. It can be prefilled with a description from the launching intent.
 * It requires a non-blank description and a network connection, then posts the contact and
 * description through ServerUtil. FeedbackCallback clears the form and closes the screen on
 * success. The underlined link below the form opens AboutActivity.
 */
package com.brivovel.tiwang.activity.userinfo;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.binding.BindView;
import app.binding.OnClick;
import app.utils.device.DeviceUtil;

import com.brivovel.tiwang.R;
import com.brivovel.tiwang.activity.parent.MyParentActivity;
import com.brivovel.tiwang.server.server.ServerUtil;

public class FanKuiActivity extends MyParentActivity implements View.OnClickListener{
	/**
	 * Intent extra key for text to put in the description box when the screen opens. An empty or
	 * missing value leaves the box as laid out.
	 */
	public static final String EXTRA_DEFAULT_MSG = "key_defmsg";
	
	@BindView(R.id.tv_title)
	TextView titleText;
	@BindView(R.id.et_contact)
	EditText contactEdit;
	@BindView(R.id.et_description) 
	EditText descriptionEdit;
	@BindView(R.id.btn_submit)
	Button submitButton;
	@BindView(R.id.tv_to_about)
	TextView aboutText;

	String defaultMessage;

	@Override
	protected int getLayoutId() {
		return R.layout.act_fankui;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupAboutLink();
		loadDefaultMessage();
	}

	private void loadDefaultMessage() {
		defaultMessage = getIntent().getStringExtra(EXTRA_DEFAULT_MSG);
		if (!TextUtils.isEmpty(defaultMessage)) {
			descriptionEdit.setText(defaultMessage);
		}
	}

	private void setupAboutLink() {
		aboutText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		aboutText.getPaint().setAntiAlias(true);
	}

	private void submit() {
		String contactInfo = contactEdit.getText().toString().trim();
		String description = descriptionEdit.getText().toString().trim();

		// The text is trimmed first, so a description made only of spaces counts as empty and
		// nothing is sent.
		if (description.length() <= 0) {
			showToast("未填写意见或建议信息");
			return;
		}

		if (!DeviceUtil.isNetworkConnected(activity)) {
			showToast("网络未连接");
			return;
		}

		if (TextUtils.isEmpty(contactInfo)) {
			postFeedback(description, contactInfo);
		} else {
			postFeedback(description, contactInfo);
		}
	}

	private void postFeedback(String description, String contactInfo) {
		// ServerUtil takes the contact before the description, the reverse of this method's
		// parameter order.
		ServerUtil.postFeedBack(activity, contactInfo, description, new FeedbackCallback(this));
	}

	@OnClick({R.id.btn_submit, R.id.tv_to_about})
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit:
			submit();
			break;

		case R.id.tv_to_about:
			openActivity(AboutActivity.class);
			break;
		}
	}

}
