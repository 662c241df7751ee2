/*
 * Describes one form field by its label, input type and hint.
 */
package com.lansanex.consumer.guard.entity;

import com.lansanex.consumer.guard.input.view.InputType;

public class FormField {

	public String label;
	public InputType inputType;
	public String hint;
}
