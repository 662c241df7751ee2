package com.lansanex.consumer.guard.input.view;

/**
 * What an InputViewLayout holds; it decides the keyboard, the check and the request key.
 */
public enum InputType {
	NORMAL, ACCOUNT, PHONE, EMAIL, NOTSEE_PASSWORD
}
