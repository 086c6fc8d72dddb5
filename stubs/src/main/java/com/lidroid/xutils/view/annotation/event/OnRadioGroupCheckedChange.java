// Replacement of xUtils 2 @OnRadioGroupCheckedChange: ViewUtils.inject makes the method (RadioGroup, int) run when the checked button of one of the groups changes.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnRadioGroupCheckedChange {
	int[] value();
}
