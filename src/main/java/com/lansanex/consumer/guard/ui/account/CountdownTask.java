/*
 * Counts the fragment's countdownSeconds down once a second by reposting itself on the fragment's
 * handler and refreshing the label each time. At 0 it stops and re-enables the send-code text for
 * a resend.
 */
package com.lansanex.consumer.guard.ui.account;

class CountdownTask implements Runnable {
	final PhoneFindPasswordFragment owner;
	
	CountdownTask(PhoneFindPasswordFragment owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		if (owner.countdownSeconds == 0) {
			owner.sendCodeText.setText("重新发送验证码？");
			owner.sendCodeText.setEnabled(true);
		} else {
			--owner.countdownSeconds;
			owner.updateResendText();
			owner.handler.postDelayed(this, 1000);
		}
	}
}
