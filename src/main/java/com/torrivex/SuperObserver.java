/*
 * Declares one method that takes an intent, an activity class and a flag, and returns a boolean.
 */
package com.torrivex;

import android.content.Intent;

public interface SuperObserver {

  boolean  checkAccountStartActivityInObserver(Intent intent, Class<?> activityClass, boolean isNewTaskRunClass);
}
