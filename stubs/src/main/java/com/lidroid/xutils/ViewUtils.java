// Replacement of xUtils 2 ViewUtils: sets an Activity's @ContentView layout, fills its @ViewInject fields and wires its event methods.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	/**
	 * Fields and methods of the Activity's own classes are handled, the app's base classes
	 * included; an id whose view is not in the layout is skipped.
	 */
	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (null != contentView) {
			activity.setContentView(contentView.value());
		}
		for (Class<?> type = activity.getClass(); null != type && !type.getName().startsWith("android."); type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				if (null == viewInject) {
					continue;
				}
				View view = activity.findViewById(viewInject.value());
				if (null == view) {
					continue;
				}
				if (!field.getType().isInstance(view)) {
					LogUtils.e(type.getName() + "." + field.getName() + " 类型不符: " + view.getClass().getName());
					continue;
				}
				try {
					field.setAccessible(true);
					field.set(activity, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
			// Only the OnClick, OnItemClick and OnRadioGroupCheckedChange annotations are wired in
			// this stub, unlike xUtils, which also wires its other event annotations such as
			// OnLongClick.
			for (Method method : type.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
				OnRadioGroupCheckedChange onChecked = method.getAnnotation(OnRadioGroupCheckedChange.class);
				if (null == onClick && null == onItemClick && null == onChecked) {
					continue;
				}
				method.setAccessible(true);
				Listener listener = new Listener(activity, method);
				for (int id : null == onClick ? new int[0] : onClick.value()) {
					View view = activity.findViewById(id);
					if (null != view) {
						view.setOnClickListener(listener);
					}
				}
				for (int id : null == onItemClick ? new int[0] : onItemClick.value()) {
					View view = activity.findViewById(id);
					if (view instanceof AdapterView) {
						((AdapterView<?>) view).setOnItemClickListener(listener);
					}
				}
				for (int id : null == onChecked ? new int[0] : onChecked.value()) {
					View view = activity.findViewById(id);
					if (view instanceof RadioGroup) {
						((RadioGroup) view).setOnCheckedChangeListener(listener);
					}
				}
			}
		}
	}

	/**
	 * Calls the annotated method with the listener's arguments.
	 */
	private static class Listener implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
		private final Object handler;
		private final Method method;

		Listener(Object handler, Method method) {
			this.handler = handler;
			this.method = method;
		}

		@Override
		public void onClick(View v) {
			call(v);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			call(parent, view, position, id);
		}

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			call(group, checkedId);
		}

		private void call(Object... args) {
			try {
				method.invoke(handler, args);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				if (cause instanceof RuntimeException) {
					throw (RuntimeException) cause;
				}
				if (cause instanceof Error) {
					throw (Error) cause;
				}
				throw new RuntimeException(cause);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
